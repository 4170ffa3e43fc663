package com.cs.utils.net;

import com.cs.utils.net.request.THttpRequest;
import com.cs.utils.net.response.IResponse;

import org.apache.http.HttpResponse;

/** Stand-in for the maker's HTTP listener: start, finish with the response, or an error code. */
public interface IConnectListener {

    void onStart(THttpRequest request);

    void onFinish(THttpRequest request, IResponse response);

    void onException(THttpRequest request, int errorCode);

    void onException(THttpRequest request, HttpResponse response, int errorCode);
}
