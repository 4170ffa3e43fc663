/*
 * RequestBuilder gathers settings in mutable fields, and build() copies them into a Request whose
 * fields are final and whose maps are unmodifiable. The static defaults are read when a builder is
 * created, so changing them affects only builders made later. Each builder starts with a
 * User-Agent header taken from the http.agent system property, or "Android" if that property is
 * unset.
 */
package app.core.httpclient.request;

import com.base.http.HttpMethod;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTTP request for HttpClient: method, base URL + path, headers, query parameters, an optional
 * body, request signing, retries and timeouts (ms).
 */
public class Request {

    public static String userAgent = System.getProperty("http.agent", "Android");
    public static int defaultRetryNum = 1;
    public static int defaultConnectTime = 10 * 1000;
    public static int defaultReadTime = 10 * 1000;

    public final HttpMethod method;
    public final String baseUrl;
    public final String path;
    public final Map<String, String> headers;
    public final Map<String, String> params;
    public final String body;
    public final boolean sign;
    public final String signKey;
    public final String signSecret;
    public final int retryNum;
    public final int connectTime;
    public final int readTime;

    /**
     * The builder's maps are copied into new LinkedHashMaps. Later builder calls therefore do not
     * change this Request, and the insertion order that fixes the query and signature order is
     * kept.
     */
    Request(RequestBuilder b) {
        method = b.method;
        baseUrl = b.baseUrl;
        path = b.path;
        headers = Collections.unmodifiableMap(new LinkedHashMap<>(b.headers));
        params = Collections.unmodifiableMap(new LinkedHashMap<>(b.params));
        body = b.body;
        sign = b.sign;
        signKey = b.signKey;
        signSecret = b.signSecret;
        retryNum = b.retryNum;
        connectTime = b.connectTime;
        readTime = b.readTime;
    }

    public static class RequestBuilder {
        HttpMethod method = HttpMethod.GET;
        String baseUrl = "";
        String path = "";
        final Map<String, String> headers = new LinkedHashMap<>();
        final Map<String, String> params = new LinkedHashMap<>();
        String body;
        boolean sign;
        String signKey;
        String signSecret;
        int retryNum = defaultRetryNum;
        int connectTime = defaultConnectTime;
        int readTime = defaultReadTime;

        public RequestBuilder() {
            // User-Agent is put first, so it keeps the first position. userAgent() or addHeader
            // with the same name replaces its value in place, because a LinkedHashMap keeps the
            // original position of a key that is put again.
            headers.put("User-Agent", userAgent);
        }

        public RequestBuilder method(HttpMethod method) {
            this.method = method;
            return this;
        }

        /**
         * url, path, header and param are alternate names for the set and add methods below and
         * behave identically.
         */
        public RequestBuilder url(String url) {
            return setBaseUrl(url);
        }

        public RequestBuilder path(String path) {
            return setPath(path);
        }

        public RequestBuilder header(String name, String value) {
            return addHeader(name, value);
        }

        public RequestBuilder userAgent(String userAgent) {
            return addHeader("User-Agent", userAgent);
        }

        public RequestBuilder param(String name, String value) {
            return addParam(name, value);
        }

        public RequestBuilder body(String body) {
            this.body = body;
            return this;
        }

        public RequestBuilder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public RequestBuilder setPath(String path) {
            this.path = path;
            return this;
        }

        public RequestBuilder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public RequestBuilder addParam(String name, String value) {
            // A repeated name overwrites the earlier value, so the query carries each name at most
            // once.
            params.put(name, value);
            return this;
        }

        /**
         * key is sent as X-Auth-Key, and secret is used only to key the HMAC. With sign set to
         * false, both are unused.
         */
        public RequestBuilder setSign(boolean sign, String key, String secret) {
            this.sign = sign;
            this.signKey = key;
            this.signSecret = secret;
            return this;
        }

        /**
         * This is the number of extra attempts after the first; 0 means a single try.
         */
        public RequestBuilder setRetryNum(int retryNum) {
            this.retryNum = retryNum;
            return this;
        }

        /**
         * The value is in milliseconds and is passed to HttpURLConnection's connect and read
         * timeouts, where 0 means no timeout.
         */
        public RequestBuilder setConnectTime(int connectTime) {
            this.connectTime = connectTime;
            return this;
        }

        public RequestBuilder setReadTime(int readTime) {
            this.readTime = readTime;
            return this;
        }

        /**
         * build() can be called repeatedly, and each Request gets its own copies of the maps.
         */
        public Request build() {
            return new Request(this);
        }
    }
}
