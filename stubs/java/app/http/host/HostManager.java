package app.http.host;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the maker's host manager: remembers per host whether to shut down after a call. */
public class HostManager {

    public static final Map<String, Boolean> shutdownAfter = new HashMap<>();

    public static synchronized void setShutdowAfter(boolean shutdown, String host) {
        shutdownAfter.put(host, shutdown);
    }
}
