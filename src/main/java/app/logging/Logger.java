package app.logging;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The crash-report sink: keeps the lines logged for the next report and the exceptions recorded,
 * and writes both to the log.
 */
public class Logger {

    static final Logger INSTANCE = new Logger();

    public final List<String> lines = Collections.synchronizedList(new ArrayList<String>());
    public final List<Throwable> exceptions = Collections.synchronizedList(new ArrayList<Throwable>());

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        lines.add(message);
        Log.i("CrashReport", message);
    }

    public void recordException(Throwable throwable) {
        exceptions.add(throwable);
        Log.e("CrashReport", "recorded", throwable);
    }
}
