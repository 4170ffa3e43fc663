package app.core.httpclient;

/**
 * The setting that points the app's HTTP layers at another server: with the system property
 * "stub.server" (e.g. http://127.0.0.1:8080) set, URLs on the placeholder hosts (*.example) go to
 * that server, path and query kept. Unset, URLs stay as they are.
 */
public class ServerSetting {

    public static String rewrite(String url) {
        String server = System.getProperty("stub.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int hostStart = url.indexOf("://");
        if (hostStart < 0) {
            return url;
        }
        hostStart += 3;
        int hostEnd = hostStart;
        while (hostEnd < url.length() && "/?#".indexOf(url.charAt(hostEnd)) < 0) {
            hostEnd++;
        }
        String host = url.substring(hostStart, hostEnd);
        int port = host.indexOf(':');
        if (port >= 0) {
            host = host.substring(0, port);
        }
        if (!host.endsWith(".example")) {
            return url;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + url.substring(hostEnd);
    }
}
