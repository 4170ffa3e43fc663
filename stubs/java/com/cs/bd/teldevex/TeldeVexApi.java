package com.cs.bd.teldevex;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the maker's buy-channel SDK. No attribution service is reachable, so after init the
 * user is organic: the channel is stored in preferences and each registered listener is told once,
 * on the main thread. Before that the bean has no channel (user type -1).
 */
public class TeldeVexApi {

    public interface TeldeVexListener {
        void onTeldeVexUpdate(TeldeVexBean bean);
    }

    public static final String ORGANIC = "organic";
    public static final int USER_TYPE_ORGANIC = 1;
    public static BuySdkInitParams params;

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("stub_teldevex", Context.MODE_PRIVATE);
    }

    public static void init(Application app, BuySdkInitParams initParams) {
        params = initParams;
        prefs(app).edit().putBoolean("resolved", true).apply();
        Log.d("stub", "teldevex init, cid " + initParams.cid + ": organic user");
    }

    public static void registerTeldeVexListener(final Application app, final TeldeVexListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (prefs(app).getBoolean("resolved", false)) {
                listener.onTeldeVexUpdate(getTeldeVexBean(app));
            }
        });
    }

    public static TeldeVexBean getTeldeVexBean(Context context) {
        if (prefs(context).getBoolean("resolved", false)) {
            return new TeldeVexBean(ORGANIC, TeldeVexSetting.ChannelFrom.from_client.toString(), USER_TYPE_ORGANIC);
        }
        return new TeldeVexBean("", "", -1);
    }

    public static String getReferrer(Context context) {
        return "";
    }
}
