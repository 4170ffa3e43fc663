/*
 * Writes the process name, Android ID and last version code as log lines through the shared
 * Logger, then records the throwable itself.
 */
package app.crash;

import android.content.Context;

import com.cs.statistic.utiltool.Machine;

import app.info.AppInfo;
import app.logging.Logger;

public class CrashReporter {

    public static void reportCrash(Context context, String pkgName, Throwable ex) {
        Logger.getInstance().log("process_name" + pkgName);
        Logger.getInstance().log("android_id" + Machine.getAndroidId(context));
        Logger.getInstance().log("last_version_code" + AppInfo.getInstance().getLastVersionCode());
        Logger.getInstance().recordException(ex);
    }
}
