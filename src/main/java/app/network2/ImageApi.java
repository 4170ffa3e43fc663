/*
 * Builds one Retrofit client for the render service and signs each render request. A millisecond
 * timestamp goes into the query, and the same value goes into the signed text, which binds the
 * method, path, timestamp and image url together. The call returns a Single of the parsed
 * ImageBean.
 */
package app.network2;

import android.util.Base64;

import com.torvetec.module.photoedit.filter.net.api.ImageBean;
import com.torvetec.module.photoedit.filter.net.api.MacaromPayload;
import com.torvetec.module.photoedit.filter.net.api.MacaromService;

import app.core.httpclient.ServerSetting;
import app.net.request.security.HmacUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Single;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The style render service: posts the uploaded image's url with a style code and answers the
 * rendered image's url. The query carries a timestamp and the header its HMAC signature.
 */
public class ImageApi {

    public static final ImageApi INSTANCE = new ImageApi();

    public final MacaromService service;

    /**
     * Connecting may take up to 15 seconds and each read up to 60.
     */
    public ImageApi() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                // The service's url is absolute; the host setting may send it to another server.
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(ServerSetting.rewrite(chain.request().url().toString())).build()))
                .build();
        service = new Retrofit.Builder()
                .baseUrl("https://cloud-api.render-service.example/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(MacaromService.class);
    }

    public Single<ImageBean> requestImage(String url, String styleCode, Boolean originalColors) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, String> query = new HashMap<>();
        query.put("timestamp", timestamp);
        Map<String, String> headers = new HashMap<>();
        // The signed text has four lines, for example POST, /api/v1/render_image, 1000, then the
        // url. The HMAC bytes go into the header as Base64 without line breaks, and changing the
        // timestamp or url after this line makes the signature no longer match.
        headers.put("X-Signature", Base64.encodeToString(HmacUtils.hmacOf("YOUR_SIGN_KEY",
                "POST\n/api/v1/render_image\n" + timestamp + "\n" + url), Base64.NO_WRAP));
        // A null originalColors is sent as false. singleOrError yields an error if the stream ends
        // without exactly one item.
        return service.getUrl(query, headers,
                new MacaromPayload(url, styleCode, Boolean.TRUE.equals(originalColors)))
                .singleOrError();
    }
}
