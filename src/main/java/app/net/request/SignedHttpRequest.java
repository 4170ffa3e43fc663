package app.net.request;

import android.text.TextUtils;

import com.google.gson.Gson;

import h.a.h_2;
import app.net.request.security.DesCipher;
import ad.manager.Logger;
import app.network.retrofit.RetrofitRequest;
import h.a.s.b.a;

import l.d0;

/**
 * Http request implementation for the cloud service.
 */
public class SignedHttpRequest<T> extends RetrofitRequest<T> {

    /**
     * True in device mode (request type 2); the response body is then DES-encrypted.
     */
    public boolean deviceMode;

    public SignedHttpRequest(SignedHttpRequestBuilder<T> builder) {
        super(builder);
        if (builder != null) {
            deviceMode = builder.getRequestType() == 2;
        }
    }

    @Override
    public h_2<T> execute() {

        return h_2.p(0)
                .C(h.a.z.a.b())
                .f(integer -> {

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
                .f(response -> {

                    if (!deviceMode) {

                        // Plain response: hand back the raw body or parse it with Gson.
                        if (responseType == d0.class) {
                            return h_2.p((T) response);
                        }

                        return h_2.p(new Gson().fromJson(response.c0(), responseType));
                    }

                    // Parse json (encrypted)
                    if (responseType == d0.class) {// decode body by ourself
                        return h_2.p((T) DesCipher.decrypt(response.c0(), "YOUR_DES_KEY"));
                    }
                    // decode by gson
                    String jsonString = DesCipher.decrypt(response.c0(), "YOUR_DES_KEY");
                    Logger.debug("http_dbg", jsonString);
                    return h_2.p(new Gson().fromJson(jsonString, responseType));
                }).s(a.a());
    }
}
