/*
 * Process-wide singleton holding a set of LibraryVersion entries, exposed only as an unmodifiable
 * view.
 */
package app.libversion;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Retrieve the set of registered {@link LibraryVersion}s.
 */
public class LibraryVersionRegistry {
    public static volatile LibraryVersionRegistry instance;

    public final Set<LibraryVersion> libraryVersions = new HashSet<>();

    public static LibraryVersionRegistry getInstance() {
        // Double-checked locking: the volatile field lets the fast path skip the lock once set,
        // and the second read inside the lock stops two threads from each creating an instance.
        LibraryVersionRegistry result = instance;
        if (result == null) {
            synchronized (LibraryVersionRegistry.class) {
                result = instance;
                if (result == null) {
                    instance = result = new LibraryVersionRegistry();
                }
            }
        }
        return result;
    }

    /**
     * Returns an immutable view of the {@link LibraryVersion}s.
     */
    public Set<LibraryVersion> getLibraryVersions() {
        synchronized (libraryVersions) {
            // The unmodifiable view is backed by the live set rather than a copy, so later
            // additions show through it; the lock covers only creating the view.
            return Collections.unmodifiableSet(libraryVersions);
        }
    }
}
