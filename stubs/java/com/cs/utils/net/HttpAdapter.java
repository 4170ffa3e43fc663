package com.cs.utils.net;

import android.content.Context;
import android.util.Log;

import com.cs.utils.net.request.THttpRequest;
import com.cs.utils.net.response.IResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.httpclient.ServerSetting;

/**
 * Stand-in for the maker's HTTP adapter: runs each request on a worker thread over
 * HttpURLConnection (GET with a query, or POST with a URL-encoded form) and reports to the
 * request's listener: a 2xx body through onFinish; an HTTP error status through
 * onException(request, null, status); a timeout as error 12, any other I/O failure as error 11.
 */
public class HttpAdapter {

    public static final int ERROR_IO = 11;
    public static final int ERROR_TIMEOUT = 12;
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public HttpAdapter(Context context) {
    }

    public void addTask(final THttpRequest request) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                execute(request);
            }
        });
    }

    void execute(THttpRequest request) {
        IConnectListener listener = request.listener;
        listener.onStart(request);
        try {
            String form = encode(request.paramMap);
            String url = ServerSetting.rewrite(request.url);
            boolean post = request.protocol == THttpRequest.PROTOCOL_POST;
            if (!post && !form.isEmpty()) {
                url += (url.contains("?") ? "&" : "?") + form;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                connection.disconnect();
                listener.onException(request, null, code);
                return;
            }
            final byte[] body = readAll(connection.getInputStream());
            connection.disconnect();
            listener.onFinish(request, new IResponse() {
                @Override
                public Object getResponse() {
                    return body;
                }
            });
        } catch (SocketTimeoutException e) {
            Log.d("stub", "http timeout " + request.url);
            listener.onException(request, ERROR_TIMEOUT);
        } catch (IOException e) {
            Log.d("stub", "http failed " + request.url + ": " + e);
            listener.onException(request, ERROR_IO);
        }
    }

    static String encode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> p : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
