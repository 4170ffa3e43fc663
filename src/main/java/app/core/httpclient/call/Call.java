/*
 * HttpClient.execute queues a Call on the dispatcher, and run() calls execute() once per attempt.
 * execute builds the URL with ServerSetting.rewrite and buildQuery, applies the timeouts and
 * headers, optionally adds an HMAC signature, writes the body and reads the reply through readAll
 * as UTF-8 text. Request fields are final and its maps unmodifiable, so nothing a Call reads
 * changes while it runs.
 */
package app.core.httpclient.call;

import app.core.httpclient.HttpClient;
import app.core.httpclient.HttpLog;
import app.core.httpclient.ResponseCallback;
import app.core.httpclient.ServerSetting;
import app.core.httpclient.request.Request;
import app.core.httpclient.response.Response;
import app.net.request.security.Base64Encoder;
import app.net.request.security.HmacUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One HTTP exchange run by HttpClient's dispatcher: sends the request over HttpURLConnection
 * (retrying on I/O errors up to the request's retry count), hands the response or the error to the
 * callback, and releases its dispatcher slot.
 */
public class Call implements Runnable {

    public final Request request;
    public final ResponseCallback callback;

    public Call(Request request, ResponseCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            Response response = null;
            IOException error = null;
            // retryNum counts extra attempts: with the default of 1 the loop tries at most twice
            // and stops at the first Response. Only an IOException leads to another try; a 500
            // reply is a Response and is passed on as is.
            for (int i = 0; i <= request.retryNum && response == null; i++) {
                try {
                    response = execute();
                } catch (IOException e) {
                    error = e;
                    HttpLog.logError("attempt " + i + " failed: " + e);
                }
            }
            if (response != null) {
                callback.onResponse(response);
            } else {
                callback.onError(error);
            }
        } finally {
            // This is in finally so the slot is released even when the callback throws.
            HttpClient.getInstance().getDispatcher().finished(this);
        }
    }

    public Response execute() throws IOException {
        String query = buildQuery(request.params);
        // Only baseUrl + path goes through ServerSetting.rewrite, and the encoded query is
        // appended afterwards. An empty params map adds no '?'.
        String url = ServerSetting.rewrite(request.baseUrl + request.path) + (query.isEmpty() ? "" : "?" + query);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(request.method.name());
            connection.setConnectTimeout(request.connectTime);
            connection.setReadTimeout(request.readTime);
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (request.sign) {
                // The signed text uses request.path, not the full or rewritten URL. For example, a
                // GET to path /v1/x with param a=1 and no body signs the four lines GET, /v1/x,
                // a=1 and an empty one.
                String content = request.method.name() + "\n" + request.path + "\n" + query
                        + "\n" + (request.body == null ? "" : request.body);
                connection.setRequestProperty("X-Auth-Key", request.signKey);
                connection.setRequestProperty("X-Signature",
                        Base64Encoder.encode(HmacUtils.hmacOf(request.signSecret, content)));
            }
            if (request.body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(request.body.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            // Status 400 and above is read from the error stream, which can be null; in that case
            // the body becomes an empty string.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new Response(code, in == null ? "" : readAll(in));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Params are joined in insertion order as name=value pairs separated by '&', with both parts
     * URL-encoded in UTF-8. A null value becomes empty (a=), and spaces become '+'.
     */
    public static String buildQuery(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    public static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // The text is decoded only once the whole stream has been read, so a UTF-8 character split
        // across two 8 KB chunks stays intact.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
