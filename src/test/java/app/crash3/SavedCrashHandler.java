package app.crash3;

import org.junit.rules.ExternalResource;

/** The application's crash handler as a test found it, put back after the test. */
public class SavedCrashHandler extends ExternalResource {

    final Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
    final CrashHandler savedInstance = CrashHandler.instance;
    final Thread.UncaughtExceptionHandler savedPrevious = CrashHandler.defaultHandler;

    @Override
    protected void after() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
        CrashHandler.instance = savedInstance;
        CrashHandler.defaultHandler = savedPrevious;
    }
}
