/*
 * Stores one version response body with its save time in private SharedPreferences, and returns it
 * only while it is within maxAgeSeconds; when enabled is false, saves are skipped and reads return
 * null.
 */
package app.version;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 缓存访问类
 */
public class VersionCache {

    //缓存最大时间（秒）
    public static long maxAgeSeconds = 4 * 60 * 60;
    //开启缓存
    public static boolean enabled = true;

    public static String getCachedVersion(Context context) {
        if (enabled) {
            SharedPreferences sp = context.getSharedPreferences("version_cache", Context.MODE_PRIVATE);
            long lastTime = sp.getLong("time", 0);
            // A saved time of 0 means nothing was stored. With the default 14400 seconds, an entry
            // saved 3 hours (10,800,000 ms) ago is returned, and one saved 5 hours ago is not.
            if (lastTime != 0 && System.currentTimeMillis() - lastTime <= maxAgeSeconds * 1000) {
                return sp.getString("version", null);
            }
        }
        return null;
    }

    public static void saveVersion(Context context, String version) {
        if (enabled) {
            SharedPreferences sp = context.getSharedPreferences("version_cache", Context.MODE_PRIVATE);
            sp.edit()
                    .putString("version", version)
                    .putLong("time", System.currentTimeMillis())
                    .apply();
        }
    }
}
