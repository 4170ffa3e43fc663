/*
 * Reads string values from the SDK's private "subscribeSdkCfg" preferences through MPSPImpl, and
 * returns an empty string when a key is missing.
 */
package app.subscribe.util;

import android.content.Context;

import com.cs.bd.commerce.util.io.mp.MPSPImpl;

/**
 * Reads the SDK's stored client settings ("subscribeSdkCfg" prefs).
 */
public class SpHelper {
    private final Context context;

    public SpHelper(Context context) {
        this.context = context;
    }

    public String getString(String key) {
        return MPSPImpl.getSharedPreferences(context, "subscribeSdkCfg", Context.MODE_PRIVATE).getString(key, "");
    }
}
