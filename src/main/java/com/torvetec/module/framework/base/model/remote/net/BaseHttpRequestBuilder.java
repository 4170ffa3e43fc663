/*
 * Collects the parts of an HTTP request in public fields through chained setters: address, method,
 * headers, query and body parameters, and the expected response class. Each subclass's build turns
 * these parts into a request object. The maps are created on first add, so their getters return
 * null until something has been put in them.
 */
package com.torvetec.module.framework.base.model.remote.net;

import app.network.NetworkRequest;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public abstract class BaseHttpRequestBuilder<I extends NetworkRequest> {

    public enum METHOD {
        POST, GET, PUT, DELETE, HEAD;
    }

    public String url;

    public Map<String, String> headers;

    public Map<String, Object> urlParams;

    public Map<String, Object> requestParams;

    /**
     * Defaults to the raw OkHttp ResponseBody when no other class is set.
     */
    public Class responseClass = ResponseBody.class;

    /**
     * Null until setMethod is called; nothing here supplies a default.
     */
    public METHOD method;

    public String path;

    // 基础的URl
    public String baseUrl;

    /**
     * Chained calls return the raw builder type, so calling build at the end of a chain yields a
     * NetworkRequest rather than I.
     */
    public BaseHttpRequestBuilder addHeader(String header, String value) {
        // LinkedHashMap keeps insertion order; putting an existing name again replaces its value
        // but keeps its first position.
        if (headers == null)
            headers = new LinkedHashMap<>();
        headers.put(header, value);
        return this;
    }

    public BaseHttpRequestBuilder addUrlParams(String key, Object value) {
        if (urlParams == null)
            urlParams = new LinkedHashMap<>();
        urlParams.put(key, value);
        return this;
    }

    public BaseHttpRequestBuilder addRequestParams(String key, Object value) {
        if (requestParams == null)
            requestParams = new LinkedHashMap<>();
        requestParams.put(key, value);
        return this;
    }

    /**
     * Alias for addUrlParams, so query and URL parameters share one map; addBodyParam likewise
     * writes into the request-parameter map.
     */
    public BaseHttpRequestBuilder addQueryParam(String key, Object value) {
        return addUrlParams(key, value);
    }

    public BaseHttpRequestBuilder addBodyParam(String key, Object value) {
        return addRequestParams(key, value);
    }

    public abstract I build();

    public Class getResponseClass() {
        return responseClass;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public String getUrl() {
        return this.url;
    }

    public METHOD getMethod() {
        return method;
    }

    public Map<String, Object> getRequestParams() {
        return requestParams;
    }

    public String getPath() {
        return path;
    }

    public Map<String, Object> getUrlParams() {
        return this.urlParams;
    }

    public String getBaseUrl() {
        return this.baseUrl;
    }

    public BaseHttpRequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }


    public BaseHttpRequestBuilder setMethod(METHOD method) {
        this.method = method;
        return this;
    }

    public BaseHttpRequestBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    public BaseHttpRequestBuilder setResponseClass(Class responseClass) {
        this.responseClass = responseClass;
        return this;
    }
}
