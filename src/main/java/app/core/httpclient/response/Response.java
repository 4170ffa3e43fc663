/*
 * Call builds one Response for every reply that arrives, error codes included. isSuccessful is
 * true only for codes 200 to 299, so a 304 or a 404 gives false.
 */
package app.core.httpclient.response;

/**
 * An HTTP response: status code and body text.
 */
public class Response {

    public final int statusCode;
    public final String body;

    public Response(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }

    public boolean isSuccessful() {
        return statusCode >= 200 && statusCode < 300;
    }
}
