package app.libversion;

import e.k.c.f.d_2;

/**
 * Utilities for defining components for SDK libraries that contain minimum information.
 */
public class LibraryVersionComponent {

    /**
     * Returns a component that contributes the given library version.
     */
    public static d_2<?> createComponent(String name, String version) {
        // Keyed by LibraryVersion.class, the type whose contributions UserAgentPublisher.create
        // collects as a set.
        return d_2.g(LibraryVersion.create(name, version), LibraryVersion.class);
    }
}
