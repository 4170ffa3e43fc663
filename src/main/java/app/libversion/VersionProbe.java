package app.libversion;

import androidx.annotation.Nullable;

/**
 * Reads a version value from a class that may be missing at runtime; returns null when it is
 * absent.
 */
public final class VersionProbe {

    @Nullable
    public static String readVersion() {
        // The referenced class may be absent at runtime; that shows up as NoClassDefFoundError and
        // is reported as null.
        try {
            return j.a.e.toString();
        } catch (NoClassDefFoundError mayHappen) {
            return null;
        }
    }
}
