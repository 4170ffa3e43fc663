package app.network.retrofit;

import android.text.TextUtils;

import app.network.NetworkRequest;
import app.util.log.LogUtils2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torvetec.module.framework.base.model.remote.net.BaseHttpRequestBuilder;

import h.a.h_2;

import l.b0;
import l.d0;
import l.w;

import p.r;

/**
 * 处理retrofit的请求
 */
public class RetrofitRequest<T> extends NetworkRequest<T> {

    public static w JSON_MEDIA_TYPE = w.d("application/json; charset=UTF-8");

    public RetrofitRequest(BaseHttpRequestBuilder builder) {
        super(builder);
    }

    public h_2<d0> buildCall() {
        r retrofit = RetrofitFactory.getRetrofit(url);
        ApiService service = retrofit.b(ApiService.class);
        h_2<d0> call = null;

        Gson gson2 = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().serializeSpecialFloatingPointValues().create();
        LogUtils2.logTrace("RetrofitHttp", "OriginalBody=" + gson2.toJson(body));
        LogUtils2.logTrace("RetrofitHttp", "PostBody" + tag);
        if (null != method) {
            switch (method) {
                case GET:
                    call = service.get(path, params, headers);
                    break;
                case POST:
                    if (TextUtils.isEmpty(tag)) {
                        call = service.postForm(path, params, headers);
                    } else {
                        b0 requestBody = b0.create(JSON_MEDIA_TYPE, tag);
                        call = service.postBody(path, requestBody, headers);
                    }
                    break;
                case PUT:
                    call = service.putForm(path, params, params, headers);
                    break;
                case HEAD:
                    call = service.head(path, params, headers);
                    break;
                case DELETE:
                    call = service.delete(path, params, params, headers);
                    break;
            }
        } else {
            call = service.get(path, params, headers);
        }
        return call;
    }
}
