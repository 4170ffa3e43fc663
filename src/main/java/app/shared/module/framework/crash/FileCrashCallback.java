package app.shared.module.framework.crash;

import android.content.Context;

import com.cs.bd.commerce.util.AppUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.crash3.Interceptor;

/**
 * Writes the crash's stack trace to a new file in the crash folder, then passes the crash on. The
 * info map it hands back names the crashing process and the package (read by CrashBroadcastHandler).
 */
public class FileCrashCallback implements Interceptor {

    public final Context context;
    public final String path;

    public FileCrashCallback(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    @Override
    public HashMap<String, String> intercept(Chain chain) {
        File dir = new File(path);
        dir.mkdirs();
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash_" + time + ".txt")))) {
            writer.println("thread: " + chain.getThread().getName());
            chain.getThrowable().printStackTrace(writer);
        } catch (IOException ignored) {
        }
        HashMap<String, String> info = chain.proceed();
        info.put("process_name", AppUtils.getCurrProcessName(context));
        info.put("package_name", context.getPackageName());
        return info;
    }
}
