package shared.push.sdk.util;

import android.util.Log;

/** Stand-in for the push SDK's logger. */
public class Logger {

    public static void debug(String msg) {
        Log.d("stub", msg);
    }

    public static void error(String msg) {
        Log.e("stub", msg);
    }
}
