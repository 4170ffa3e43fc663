package app.subscribe.abtest.util;

/**
 * The "stub.server" setting (see app.core.httpclient.ServerSetting) for the SDK's AB-test and
 * order requests: with it set, they go to that server, whatever base URL the code names (the
 * request paths stay). Unset, the code's base URL is used.
 */
public class ServerRoute {

    public static String baseUrl(String url) {
        String server = System.getProperty("stub.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        return server.endsWith("/") ? server : server + "/";
    }
}
