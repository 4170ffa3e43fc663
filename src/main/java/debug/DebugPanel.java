/*
 * Opens DebugSettingsActivity from any context.
 */
package debug;

import android.content.Context;
import android.content.Intent;

import debug.impl.DebugSettingsActivity;

/**
 * Entry to the debug settings screen.
 */
public class DebugPanel {

    public static void show(Context context) {
        Intent intent = new Intent(context, DebugSettingsActivity.class);
        // Starting an activity from a context that is not an activity needs this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
