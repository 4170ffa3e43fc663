/*
 * Holds one shared factory whose callback passes the container to UserAgentPublisher.create, which
 * builds a publisher from it and the global registry.
 */
package app.libversion;

import e.k.c.f.e_2;
import e.k.c.f.g_2;

/**
 * Component factory for {@link UserAgentSource}.
 */
public final class LibraryVersionRegistrar implements g_2 {
    public static final LibraryVersionRegistrar INSTANCE = new LibraryVersionRegistrar();

    public static g_2 getComponent() {
        return INSTANCE;
    }

    @Override
    public Object a(e_2 container) {
        return UserAgentPublisher.create(container);
    }
}
