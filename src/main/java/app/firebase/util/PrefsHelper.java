/*
 * Wraps the private SharedPreferences file firebase_sdk in typed getters and setters. Each put
 * commits with apply(), so reads in the same process see the new value at once while the disk
 * write happens later.
 */
package app.firebase.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The push SDK's preferences (subscribed topics, flags, token, version code). */
public class PrefsHelper {

    public static final String KEY_TOPICS = "topics";
    public static final String KEY_COUNTRY_TOPIC_DONE = "country_topic_done";

    final SharedPreferences prefs;

    PrefsHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("firebase_sdk", Context.MODE_PRIVATE);
    }

    /**
     * A new helper is created on every call. All helpers open the same named file, so a value put
     * through one is read through any other.
     */
    public static PrefsHelper getInstance(Context context) {
        return new PrefsHelper(context);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
