/*
 * Base for network API classes: keeps a context and turns a request builder into an Observable by
 * building the request and executing it.
 */
package app.network;

import android.content.Context;

import androidx.annotation.NonNull;

import com.torvetec.module.framework.base.model.remote.net.BaseHttpRequestBuilder;

import io.reactivex.Observable;

/** 网络请求实现参考 */
public abstract class BaseNetworkApi {
    public Context context;

    public BaseNetworkApi(Context context) {
        this.context = context;
    }

    public Observable buildRequest(@NonNull BaseHttpRequestBuilder builder) {
        return builder.build().execute();
    }

}
