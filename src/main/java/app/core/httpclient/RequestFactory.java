/*
 * Hands out request builders with the HTTP method already set to GET or POST; callers then add the
 * url, headers and body and build.
 */
package app.core.httpclient;

import com.base.http.HttpMethod;

import app.core.httpclient.request.Request;

/**
 *    desc   : 创建请求类的工厂
 */
public class RequestFactory {

    public static String HEADER_CRYPTO = "X-Crypto";

    public static Request.RequestBuilder newGetRequest() {
       Request.RequestBuilder builder = new Request.RequestBuilder();
       builder.method(HttpMethod.GET);
       return builder;
    }

    public static Request.RequestBuilder newPostRequest() {
        Request.RequestBuilder builder = new Request.RequestBuilder();
        builder.method(HttpMethod.POST);
        return builder;
    }
}
