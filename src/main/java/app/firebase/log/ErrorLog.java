package app.firebase.log;

import android.util.Log;

/** Reports a misuse of the push SDK. */
public class ErrorLog {

    public static void report(String message) {
        Log.e("FirebaseSdk", message);
    }
}
