package app.libversion;

/**
 * Source of the user-agent string.
 */
public interface UserAgentSource {
    /**
     * UserAgentPublisher returns space-separated name/version pairs, possibly an empty string.
     */
    String getUserAgent();
}
