package com.cs.utils.net.request;

import com.cs.utils.net.IConnectListener;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the maker's HTTP request: URL, protocol (0 GET, 1 POST form), form parameters,
 * headers and its listener.
 */
public class THttpRequest {

    public static final int PROTOCOL_GET = 0;
    public static final int PROTOCOL_POST = 1;

    public final String url;
    public final IConnectListener listener;
    public int protocol = PROTOCOL_GET;
    public HashMap<String, String> paramMap = new HashMap<>();
    public final Map<String, String> headers = new LinkedHashMap<>();

    public THttpRequest(String url, IConnectListener listener) throws URISyntaxException {
        new URI(url);
        this.url = url;
        this.listener = listener;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public void setParamMap(HashMap<String, String> paramMap) {
        this.paramMap = paramMap;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }
}
