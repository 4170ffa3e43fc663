package app.subscribe.abtest.util;

import android.content.Context;
import android.net.Uri;

import app.net.request.security.SignatureUtils;

/**
 * The X-Signature of a GET request to the AB-test server, made from the URL's path and query.
 */
public class HttpFetcher {

    public static String createSignature(Context context, String url, int requestType, String signKey) {
        Uri uri = Uri.parse(url);
        return SignatureUtils.signGet(requestType, signKey, uri.getEncodedPath(), uri.getEncodedQuery());
    }
}
