package app.network.retrofit;

import app.network.TimeoutConfig;
import app.network.interceptor.LoggingInterceptor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import l.k_2;
import l.y;

import okhttp3.TlsVersion;

import p.r;
import p.u.a.g_2;

/**
 * Retrofit 的实例工厂
 */
public class RetrofitFactory {

    public static Map<String, r> retrofitCache = new HashMap<>();

    public static synchronized r getRetrofit(String url) {
        if(null == retrofitCache.get(url)) {
            createRetrofit(url);
        }
        return retrofitCache.get(url);
    }

    public static void createRetrofit(String url) {
        // 配置TLS连接
        k_2.a tlsConfig = new k_2.a(k_2.h);
        tlsConfig.g(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
        tlsConfig.a();
        k_2 spec = tlsConfig.b();
        // 通信的配置支持
        k_2 httpSpec = new k_2.a(k_2.i).b();
        TimeoutConfig timeoutConfig = new TimeoutConfig();
        y.b builder = new y.b();
        builder.d(timeoutConfig.getWriteTimeout(), TimeUnit.MILLISECONDS);
        builder.i(timeoutConfig.getConnectTimeout(), TimeUnit.MILLISECONDS);
        builder.g(timeoutConfig.getReadTimeout(), TimeUnit.MILLISECONDS);
        // 自定义日志拦截器
        LoggingInterceptor httpLoggingInterceptor = new LoggingInterceptor("");
        builder.a(httpLoggingInterceptor);
        builder.e(Arrays.asList(spec, httpSpec));
        y okHttpClient = builder.b();

        r.b retrofitBuilder = new r.b();
        retrofitBuilder.c(url);
        retrofitBuilder.g(okHttpClient);
        retrofitBuilder.a(g_2.d());
        r retrofit = retrofitBuilder.e();

        retrofitCache.put(url, retrofit);
    }

}
