package app.stats;

import android.content.Context;
import android.util.Log;

/** Stand-in for the maker's ad statistics upload: it logs the event and sends nothing. */
public class StatsReporter {
    public static void uploadAdStatistic(Context context, String placement, String operation, int count,
                                         String a, String b, String c, String d, String e, String f) {
        Log.d("stub", "ad statistic " + operation + " x" + count + " for " + placement);
    }
}
