/*
 * Builds and caches one Retrofit per URL. getRetrofit is synchronized and creates the instance on
 * first use. The cache key is the URL as passed in, while Retrofit is built on the URL returned by
 * ServerSetting.rewrite. Each instance gets its own OkHttpClient with the TLS, timeout and logging
 * setup and an RxJava2 call adapter.
 */
package app.network.retrofit;

import app.core.httpclient.ServerSetting;
import app.network.TimeoutConfig;
import app.network.interceptor.LoggingInterceptor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

import okhttp3.TlsVersion;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit 的实例工厂
 */
public class RetrofitFactory {

    public static Map<String, Retrofit> retrofitCache = new HashMap<>();

    public static synchronized Retrofit getRetrofit(String url) {
        if(null == retrofitCache.get(url)) {
            createRetrofit(url);
        }
        return retrofitCache.get(url);
    }

    public static void createRetrofit(String url) {
        // 配置TLS连接
        ConnectionSpec.Builder tlsConfig = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
        // Limits the modern TLS spec to versions 1.2, 1.1 and 1.0 and enables every cipher suite
        // the platform offers.
        tlsConfig.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
        tlsConfig.allEnabledCipherSuites();
        ConnectionSpec spec = tlsConfig.build();
        // 通信的配置支持
        ConnectionSpec httpSpec = new ConnectionSpec.Builder(ConnectionSpec.CLEARTEXT).build();
        TimeoutConfig timeoutConfig = new TimeoutConfig();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(timeoutConfig.getConnectTimeout(), TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeoutConfig.getWriteTimeout(), TimeUnit.MILLISECONDS);
        builder.readTimeout(timeoutConfig.getReadTimeout(), TimeUnit.MILLISECONDS);
        // 自定义日志拦截器
        LoggingInterceptor httpLoggingInterceptor = new LoggingInterceptor("");
        builder.addInterceptor(httpLoggingInterceptor);
        // Listing the CLEARTEXT spec beside TLS lets the client reach plain http URLs as well as
        // https.
        builder.connectionSpecs(Arrays.asList(spec, httpSpec));
        OkHttpClient okHttpClient = builder.build();

        // No converter factory is added, so service methods can only use Retrofit's built-in body
        // types such as ResponseBody and RequestBody.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // Retrofit rejects a base URL whose path does not end in '/', so the rewritten URL must
        // follow that rule.
        retrofitBuilder.baseUrl(ServerSetting.rewrite(url));
        retrofitBuilder.client(okHttpClient);
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        Retrofit retrofit = retrofitBuilder.build();

        retrofitCache.put(url, retrofit);
    }

}
