/*
 * An OkHttp interceptor that traces a request line before sending, then, once the response
 * arrives, its status code with the elapsed milliseconds.
 */
package app.network.interceptor;

import app.util.log.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each Retrofit request and the status and time of its response.
 */
public class LoggingInterceptor implements Interceptor {

    public final String tag;

    public LoggingInterceptor(String tag) {
        // A null or empty tag falls back to RetrofitHttp.
        this.tag = tag == null || tag.isEmpty() ? "RetrofitHttp" : tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        LogUtils.logTrace(tag, "--> " + request.method() + " " + request.url());
        // If proceed throws, the exception propagates and no response line is logged.
        Response response = chain.proceed(request);
        LogUtils.logTrace(tag, "<-- " + response.code() + " " + request.url() + " ("
                + (System.currentTimeMillis() - start) + "ms)");
        return response;
    }
}
