/*
 * Executes a request assembled by SignedHttpRequestBuilder as an RxJava Observable. Validation and
 * the network call run on the IO scheduler, and the result is delivered on the Android main
 * thread. The response body is either returned raw or parsed with Gson. When the builder's request
 * type was 2, the body is DES-decrypted first.
 */
package app.net.request;

import android.text.TextUtils;

import com.google.gson.Gson;

import io.reactivex.Observable;
import app.net.request.security.DesCipher;
import app.subscribe.log.Logger;
import app.network.retrofit.RetrofitRequest;
import io.reactivex.android.schedulers.AndroidSchedulers;

import okhttp3.ResponseBody;

/**
 * Http request implementation for the cloud service.
 */
public class SignedHttpRequest<T> extends RetrofitRequest<T> {

    /**
     * True in device mode (request type 2); the response body is then DES-encrypted.
     */
    public boolean deviceMode;

    /**
     * A null builder leaves deviceMode false, so the response is then handled as plain text.
     */
    public SignedHttpRequest(SignedHttpRequestBuilder<T> builder) {
        super(builder);
        if (builder != null) {
            deviceMode = builder.getRequestType() == 2;
        }
    }

    @Override
    public Observable<T> execute() {

        // just(0) defers the work into the chain, so the checks and buildCall run on an IO thread
        // at subscription time rather than when execute is called.
        return Observable.just(0)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(integer -> {

                    // Host, path and method are checked in that order. The first missing one fails
                    // the stream with an exception carrying its negative error code, and no
                    // network call is made.
                    if (TextUtils.isEmpty(url)) {
                        throw new Exception("errorCode=-1 errorMsg='host_empty'");
                    }

                    if (TextUtils.isEmpty(path)) {
                        throw new Exception("errorCode=-2 errorMsg='path_empty'");
                    }

                    if (method == null) {
                        throw new Exception("errorCode=-3 errorMsg='method_empty'");
                    }

                    return buildCall();
                })
                .flatMap(response -> {

                    if (!deviceMode) {

                        // Plain response: hand back the raw body or parse it with Gson.
                        if (responseType == ResponseBody.class) {
                            return Observable.just((T) response);
                        }

                        // response.string() consumes the body, so it can be read only once here. A
                        // body that does not match responseType fails the stream.
                        return Observable.just(new Gson().fromJson(response.string(), responseType));
                    }

                    // Parse json (encrypted)
                    if (responseType == ResponseBody.class) {// decode body by ourself
                        // In device mode, a caller asking for ResponseBody receives the decrypted
                        // String cast to T, not a ResponseBody.
                        return Observable.just((T) DesCipher.decrypt(response.string(), "YOUR_DES_KEY"));
                    }
                    // decode by gson
                    String jsonString = DesCipher.decrypt(response.string(), "YOUR_DES_KEY");
                    Logger.debug("http_dbg", jsonString);
                    return Observable.just(new Gson().fromJson(jsonString, responseType));
                }).observeOn(AndroidSchedulers.mainThread());
    }
}
