package org.apache.http;

/** Stand-in for Apache HttpClient's response type, only a parameter type of IConnectListener. */
public interface HttpResponse {
}
