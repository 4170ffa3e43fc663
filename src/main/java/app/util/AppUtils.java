/*
 * Static helpers for file existence, the process name, the channel and the version name. Where a
 * lookup can fail, they fall back to the package name or an empty string.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

import app.channel.ChannelUtils;

/** App and process facts used by the push SDK and its statistics. */
public class AppUtils {

    public static boolean fileExists(String path) {
        // A null path gives false, and no File is created for it.
        return path != null && new File(path).exists();
    }

    /** Name of the current process; the package name when it can't be found. */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = android.os.Process.myPid();
            // Looks for this process's pid among the running processes. If no entry matches, or
            // the list is unavailable, the package name is returned instead.
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public static String getChannel(Context context) {
        return ChannelUtils.getChannel();
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // Both a null versionName and a missing package give "", so callers never receive
            // null.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
