/*
 * Implements the Apache HttpClient interface with every member, the static factory included,
 * throwing an unchecked RuntimeException with the message "Stub!". The class compiles wherever an
 * HttpClient is expected, but any call fails at run time, and the failure is a RuntimeException,
 * not the IOException the execute methods declare.
 */
package app.http;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

public final class HttpClientStub implements HttpClient {

    /**
     * Throws at once, so this factory never returns an instance and the secret argument is never
     * read.
     */
    public static HttpClientStub create(String appSecret) {
        throw new RuntimeException("Stub!");
    }

    @Override
    public HttpParams getParams() {
        // Neither the parameters nor the connection manager can be read; both accessors throw like
        // the rest.
        throw new RuntimeException("Stub!");
    }

    @Override
    public ClientConnectionManager getConnectionManager() {
        throw new RuntimeException("Stub!");
    }

    @Override
    public HttpResponse execute(HttpUriRequest httpUriRequest) throws IOException {
        // Every execute overload throws before touching its request, host or context, so no
        // network activity happens.
        throw new RuntimeException("Stub!");
    }

    @Override
    public HttpResponse execute(HttpUriRequest httpUriRequest, HttpContext httpContext) throws IOException {
        throw new RuntimeException("Stub!");
    }

    @Override
    public HttpResponse execute(HttpHost httpHost, HttpRequest httpRequest) throws IOException {
        throw new RuntimeException("Stub!");
    }

    @Override
    public HttpResponse execute(HttpHost httpHost, HttpRequest httpRequest, HttpContext httpContext) throws IOException {
        throw new RuntimeException("Stub!");
    }

    @Override
    public <T> T execute(HttpUriRequest httpUriRequest, ResponseHandler<? extends T> responseHandler) throws IOException {
        throw new RuntimeException("Stub!");
    }

    @Override
    public <T> T execute(HttpUriRequest httpUriRequest, ResponseHandler<? extends T> responseHandler, HttpContext httpContext) throws IOException {
        throw new RuntimeException("Stub!");
    }

    @Override
    public <T> T execute(HttpHost httpHost, HttpRequest httpRequest, ResponseHandler<? extends T> responseHandler) throws IOException {
        throw new RuntimeException("Stub!");
    }

    @Override
    public <T> T execute(HttpHost httpHost, HttpRequest httpRequest, ResponseHandler<? extends T> responseHandler, HttpContext httpContext) throws IOException {
        throw new RuntimeException("Stub!");
    }
}
