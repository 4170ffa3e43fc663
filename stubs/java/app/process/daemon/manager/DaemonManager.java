package app.process.daemon.manager;

import android.content.BroadcastReceiver;
import android.content.Intent;

/** Stand-in for the maker's daemon manager: the keep-alive broadcast needs no handling here. */
public class DaemonManager {

    static final DaemonManager INSTANCE = new DaemonManager();

    public static DaemonManager getInstance() {
        return INSTANCE;
    }

    public void onReceive(BroadcastReceiver receiver, Intent intent) {
    }
}
