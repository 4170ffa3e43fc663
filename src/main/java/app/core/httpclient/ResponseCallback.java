package app.core.httpclient;

import app.core.httpclient.response.Response;

/**
 *    desc   : HTTP响应回调接口
 */
public interface ResponseCallback {

    /**
     * 响应回调
     * @param response 响应体
     */
    void onResponse(Response response);

    /**
     * 出错回调
     * @param e 异常
     */
    void onError(Exception e);
}
