package app.utils;

import java.util.Locale;

/**
 * Formats a byte count in megabytes with two decimals, e.g. 1572864 gives "1.50".
 */
public class SizeFormatter {

    public static String format(long bytes) {
        return String.format(Locale.US, "%.2f", bytes / (1024f * 1024f));
    }
}
