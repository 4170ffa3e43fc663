package app.network2;

import java.util.HashSet;
import java.util.Set;

/**
 * Remote keys already uploaded, shared by the server filters of one filter screen, so a filter
 * whose source is on the server asks for its result without uploading it again.
 */
public class UrlSet {

    public final Set<String> urls = new HashSet<>();

    public synchronized boolean containsUrl(String url) {
        return urls.contains(url);
    }

    public synchronized void addUrl(String url) {
        urls.add(url);
    }
}
