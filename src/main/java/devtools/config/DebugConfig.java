/*
 * Keeps one process-wide instance over the private "debug_config" preferences. It holds four
 * boolean switches, each read as false until it is set.
 */
package devtools.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The debug switches of DebugSettingsActivity, kept in the "debug_config" prefs. Values are
 * committed at once, as the screen may kill the process right after a change.
 */
public class DebugConfig {

    private static DebugConfig instance;
    private final SharedPreferences sp;

    private DebugConfig(Context context) {
        // The application context keeps the singleton from holding on to an activity.
        sp = context.getApplicationContext().getSharedPreferences("debug_config", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so two first calls at the same time still build only one instance. Later calls
     * ignore their context argument.
     */
    public static synchronized DebugConfig getInstance(Context context) {
        if (instance == null) {
            instance = new DebugConfig(context);
        }
        return instance;
    }

    public boolean isDebugVip() {
        return sp.getBoolean("debug_vip", false);
    }

    public void setDebugVip(boolean enabled) {
        // commit writes synchronously and blocks the calling thread until the value is on disk.
        sp.edit().putBoolean("debug_vip", enabled).commit();
    }

    public boolean isPlusServerEnabled() {
        return sp.getBoolean("plus_server", false);
    }

    public void setPlusServerEnabled(boolean enabled) {
        sp.edit().putBoolean("plus_server", enabled).commit();
    }

    public boolean isModuleIdEnabled() {
        return sp.getBoolean("module_id", false);
    }

    public void setModuleIdEnabled(boolean enabled) {
        sp.edit().putBoolean("module_id", enabled).commit();
    }

    public boolean isSubsSdkServerEnabled() {
        return sp.getBoolean("subs_sdk_server", false);
    }

    public void setSubsSdkServerEnabled(boolean enabled) {
        sp.edit().putBoolean("subs_sdk_server", enabled).commit();
    }
}
