/*
 * Declares the generic Retrofit endpoints that requests go through. Each method takes a path
 * relative to the base URL, per-call headers and the request data, and returns an Observable of
 * the raw ResponseBody, leaving parsing to the caller.
 */
package app.network.retrofit;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * 通过Retrofit请求服务器URL
 *
 * 方法请求路径: 域名已经在RetrofitFactory进行初始化拼接
 * 只需要传入路径即可
 */
public interface ApiService {
    /**
     * encoded = true lets slashes and existing escapes in path through unchanged, so a path such
     * as a/b stays two segments.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<ResponseBody> postForm(@Path(encoded = true, value = "path") String path, @FieldMap Map<String, Object> params, @HeaderMap Map<String, String> headers);

    @POST("{path}")
    Observable<ResponseBody> postBody(@Path(encoded = true, value = "path") String path, @Body RequestBody body, @HeaderMap Map<String, String> headers);

    /**
     * Only GET marks its query map as already encoded, so its values go out as given, while the
     * other methods percent-encode theirs.
     */
    @GET("{path}")
    Observable<ResponseBody> get(@Path(encoded = true, value = "path") String path, @QueryMap(encoded = true) Map<String, Object> params, @HeaderMap Map<String, String> headers);

    @HEAD("{path}")
    Observable<ResponseBody> head(@Path(encoded = true, value = "path") String path, @QueryMap Map<String, Object> params, @HeaderMap Map<String, String> headers);

    /**
     * PUT sends params in the query string and form as the url-encoded body.
     */
    @FormUrlEncoded
    @PUT("{path}")
    Observable<ResponseBody> putForm(@Path(encoded = true, value = "path") String path, @QueryMap Map<String, Object> params, @FieldMap Map<String, Object> form, @HeaderMap Map<String, String> headers);

    @DELETE("{path}")
    Observable<ResponseBody> delete(@Path(encoded = true, value = "path") String path, @QueryMap Map<String, Object> params, @HeaderMap Map<String, String> headers);
}
