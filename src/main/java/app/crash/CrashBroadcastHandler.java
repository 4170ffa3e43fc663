/*
 * Crash-interceptor step that lets the rest of the chain build the crash info map first and then
 * reads it. When the crashing process name differs from the package name, it broadcasts the
 * throwable and process name to a receiver through the application's static context. The map is
 * returned unchanged either way.
 */
package app.crash;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.hd.wallpaper.backgrounds.TorveTecApplication;
import com.hd.wallpaper.backgrounds.crash.FirebaseHelperReceiver;

import app.crash3.Interceptor;

import java.util.HashMap;

public class CrashBroadcastHandler implements Interceptor {

    @Override
    public HashMap<String, String> intercept(@NonNull Chain chain) {
        HashMap<String, String> info = chain.proceed();
        String pkgName = info.get("process_name");
        // A missing process name becomes "unknown", which will not equal a real package name, so
        // such crashes are always broadcast.
        if (pkgName == null) {
            pkgName = "unknown";
        }
        String cmdPkgName = info.get("package_name");
        if (!pkgName.equals(cmdPkgName)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_throwable", chain.getThrowable());
            bundle.putString("key_process_name", pkgName);
            Intent intent = new Intent(TorveTecApplication.sContext, FirebaseHelperReceiver.class);
            intent.setAction("com.hd.wallpaper.backgrounds.firebase");
            intent.putExtras(bundle);
            TorveTecApplication.sContext.sendBroadcast(intent);
        }
        return info;
    }
}
