package app.usage;

import android.content.Context;

/**
 * Counts the days the app has been in use since a start time.
 */
public class UsageTracker {
    private static UsageTracker instance;

    public static synchronized UsageTracker getInstance(Context context) {
        if (instance == null) {
            instance = new UsageTracker();
        }
        return instance;
    }

    public void ensureReady() {
    }

    /** Whole days since startTime, counting the first day as 1. */
    public static int getDaysSince(Context context, long startTime) {
        long days = (System.currentTimeMillis() - startTime) / (24 * 60 * 60 * 1000L);
        return days < 1 ? 1 : (int) days + 1;
    }
}
