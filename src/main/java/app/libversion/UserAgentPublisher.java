/*
 * Builds a user-agent string of name/version tokens. The constructor formats the versions it is
 * given once and keeps the registry. getUserAgent appends whatever the registry holds at call
 * time, so entries added to the registry later still appear. create supplies both sources from the
 * component container and the singleton registry.
 */
package app.libversion;

import e.k.c.f.d_2;
import e.k.c.f.e_2;
import e.k.c.f.n_2;

import java.util.Iterator;
import java.util.Set;

/**
 * Provides a user-agent string built from the registered library versions.
 */
public class UserAgentPublisher implements UserAgentSource {
    public final String userAgent;
    public final LibraryVersionRegistry registry;

    public UserAgentPublisher(Set<LibraryVersion> libraryVersions,
                              LibraryVersionRegistry registry) {
        this.userAgent = buildUserAgent(libraryVersions);
        this.registry = registry;
    }

    public static d_2<UserAgentSource> component() {
        return d_2.a(UserAgentSource.class)
                .b(n_2.g(LibraryVersion.class))
                .f(LibraryVersionRegistrar.getComponent())
                .d();
    }

    public static UserAgentSource create(e_2 container) {
        return new UserAgentPublisher(
                container.d(LibraryVersion.class),
                LibraryVersionRegistry.getInstance());
    }

    public static String buildUserAgent(Set<LibraryVersion> libraryVersions) {
        StringBuilder userAgent = new StringBuilder();
        // Tokens are joined by single spaces with none trailing: entries a 1.0 and b 2.0 give
        // "a/1.0 b/2.0", in the set's iteration order; an empty set gives an empty string.
        for (Iterator<LibraryVersion> it = libraryVersions.iterator(); it.hasNext(); ) {
            LibraryVersion libraryVersion = it.next();
            userAgent.append(libraryVersion.getLibraryName()).append('/').append(libraryVersion.getVersion());
            if (it.hasNext()) {
                userAgent.append(' ');
            }
        }

        return userAgent.toString();
    }

    @Override
    public String getUserAgent() {
        Set<LibraryVersion> libraryVersions = registry.getLibraryVersions();
        // With an empty registry the precomputed string is returned as is, so no trailing space is
        // added.
        if (libraryVersions.isEmpty()) {
            return userAgent;
        }

        return userAgent + ' ' + buildUserAgent(registry.getLibraryVersions());
    }
}
