/*
 * Describes one HTTP call, filling its URL, path, method, query and body maps, headers and
 * response class from a builder. Subclasses supply execute, which performs the call as an
 * Observable of the response type.
 */
package app.network;

import com.torvetec.module.framework.base.model.remote.net.BaseHttpRequestBuilder;

import io.reactivex.Observable;

import java.util.Map;

/** 网络请求实体, 封装了url等参数和response类型 */
public abstract class NetworkRequest<T> {
    public String url;
    public String path;
    public BaseHttpRequestBuilder.METHOD method;
    public Map<String, Object> params;
    public Map<String, Object> body;
    public Map<String, String> headers;
    public Class<T> responseType;
    public String tag;

    public NetworkRequest(BaseHttpRequestBuilder builder) {
        url = builder.getUrl();
        path = builder.getPath();
        method = builder.getMethod();
        params = builder.getUrlParams();
        body = builder.getRequestParams();
        headers = builder.getHeaders();
        responseType = builder.getResponseClass();
        // tag takes the builder's base URL rather than a separate tag value.
        tag = builder.getBaseUrl();
    }

    public abstract Observable<T> execute();
}
