// Stand-in for the maker's subscribe SDK network watcher
// (com.cs.bd.subscribe.receiver.NetWorkStateReceiver): registered for connectivity changes, it
// tells its listeners whether the network is up, so failed requests retry.
package com.cs.bd.subscribe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class NetWorkStateReceiver extends BroadcastReceiver {
    private static NetWorkStateReceiver instance;
    private final List<OnNetworkChangeListener> listeners = new ArrayList<>();

    public interface OnNetworkChangeListener {
        void onNetworkChanged(boolean connected);
    }

    public static synchronized NetWorkStateReceiver getInstance(Context context) {
        if (instance == null) {
            instance = new NetWorkStateReceiver();
        }
        return instance;
    }

    /** Registers the receiver for connectivity changes. */
    public static void b(Context context) {
        Log.d("stub", "NetWorkStateReceiver registered");
        context.getApplicationContext().registerReceiver(getInstance(context),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), Context.RECEIVER_NOT_EXPORTED);
    }

    public synchronized void addListener(OnNetworkChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(OnNetworkChangeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        List<OnNetworkChangeListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (OnNetworkChangeListener listener : copy) {
            listener.onNetworkChanged(connected);
        }
    }
}
