/*
 * Turns the request data held by NetworkRequest into a Retrofit call. buildCall fetches the cached
 * Retrofit for url, creates an ApiService proxy and picks an endpoint from method. It returns an
 * Observable that performs the request when subscribed.
 */
package app.network.retrofit;

import android.text.TextUtils;

import app.network.NetworkRequest;
import app.util.log.LogUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torvetec.module.framework.base.model.remote.net.BaseHttpRequestBuilder;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;

import retrofit2.Retrofit;

/**
 * 处理retrofit的请求
 */
public abstract class RetrofitRequest<T> extends NetworkRequest<T> {

    public static MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public RetrofitRequest(BaseHttpRequestBuilder builder) {
        super(builder);
    }

    public Observable<ResponseBody> buildCall() {
        Retrofit retrofit = RetrofitFactory.getRetrofit(url);
        ApiService service = retrofit.create(ApiService.class);
        Observable<ResponseBody> call = null;
        // Retrofit refuses null query, field and header maps.
        if (params == null) params = new java.util.HashMap<>();
        if (headers == null) headers = new java.util.HashMap<>();
        if (body == null) body = new java.util.HashMap<>();

        // Used only for the trace log: NaN or Infinity values in body are written instead of
        // making Gson throw, and HTML characters print as is.
        Gson prettyGson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().serializeSpecialFloatingPointValues().create();
        LogUtils.logTrace("RetrofitHttp", "OriginalBody=" + prettyGson.toJson(body));
        LogUtils.logTrace("RetrofitHttp", "PostBody" + tag);
        if (null != method) {
            switch (method) {
                case GET:
                    call = service.get(path, params, headers);
                    break;
                case POST:
                    // A null or empty tag posts params as form fields; otherwise tag is sent
                    // verbatim as the JSON body and params are not sent.
                    if (TextUtils.isEmpty(tag)) {
                        call = service.postForm(path, params, headers);
                    } else {
                        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, tag);
                        call = service.postBody(path, requestBody, headers);
                    }
                    break;
                case PUT:
                    // PUT carries params in the query and body as form fields, the only branch
                    // that sends body.
                    call = service.putForm(path, params, body, headers);
                    break;
                case HEAD:
                    call = service.head(path, params, headers);
                    break;
                case DELETE:
                    call = service.delete(path, params, headers);
                    break;
            }
        } else {
            // A null method defaults to GET; a value matching no case above leaves call null, and
            // null is returned.
            call = service.get(path, params, headers);
        }
        return call;
    }
}
