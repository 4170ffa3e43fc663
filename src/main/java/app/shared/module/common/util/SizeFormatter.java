package app.shared.module.common.util;

import java.util.Locale;

/**
 * Formats a play time for display.
 */
public final class SizeFormatter {

    /**
     * 65 seconds give "01:05".
     */
    public static String format(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
