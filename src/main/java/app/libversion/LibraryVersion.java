/*
 * Declares an immutable pair of library name and version; create returns LibraryVersionValue,
 * which rejects nulls and gives value equality.
 */
package app.libversion;

import com.google.auto.value.AutoValue;

import javax.annotation.Nonnull;

/**
 * Pair of a library name and its version.
 */
@AutoValue
public abstract class LibraryVersion {
    public static LibraryVersion create(String libraryName, String version) {
        return new LibraryVersionValue(libraryName, version);
    }

    public abstract @Nonnull
    String getLibraryName();

    public abstract @Nonnull
    String getVersion();
}
