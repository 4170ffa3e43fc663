/*
 * Builds the text a request is signed over, then hashes it. Each method-specific helper joins the
 * verb, path, query string and (except for GET) the body with newlines. sign then picks HMAC with
 * Base64 output for request type 2, and lowercase MD5 for every other type. The builder calls one
 * helper per request and stores the result in the X-Signature header.
 */
package app.net.request.security;

import com.cs.bd.commerce.util.encrypt.MD5;

import app.subscribe.log.Logger;

/**
 * Generate request signature.
 *
 */
public class SignatureUtils {

    /**
     * The GET text ends with a newline after the query string and has no body. For example, path
     * /v1/a with query x=1 gives "GET\n/v1/a\nx=1\n".
     */
    public static String signGet(int requestType, String signKey, String path, String queryString) {

        StringBuilder builder = new StringBuilder();

        builder.append("GET");
        builder.append('\n');
        builder.append(path);
        builder.append('\n');
        builder.append(queryString);
        builder.append('\n');

        return sign(requestType, signKey, builder.toString());
    }

    /**
     * For methods with a body, the body follows the third newline with no trailing newline. So an
     * empty body gives the same text as GET with only the verb changed.
     */
    public static String signPost(int requestType, String signKey, String path, String queryString, String body) {

        StringBuilder builder = new StringBuilder();

        builder.append("POST");
        builder.append('\n');
        builder.append(path);
        builder.append('\n');
        builder.append(queryString);
        builder.append('\n');
        builder.append(body);
        // The full text to be signed, including the body, is written to the debug log.
        Logger.log("dbg","postSign="+builder.toString());

        return sign(requestType, signKey, builder.toString());
    }

    public static String signPut(int requestType, String signKey, String path, String queryString, String body) {

        StringBuilder builder = new StringBuilder();

        builder.append("PUT");
        builder.append('\n');
        builder.append(path);
        builder.append('\n');
        builder.append(queryString);
        builder.append('\n');
        builder.append(body);

        return sign(requestType, signKey, builder.toString());
    }

    public static String signDelete(int requestType, String signKey, String path, String queryString, String body) {

        StringBuilder builder = new StringBuilder();

        builder.append("DELETE");
        builder.append('\n');
        builder.append(path);
        builder.append('\n');
        builder.append(queryString);
        builder.append('\n');
        builder.append(body);

        return sign(requestType, signKey, builder.toString());
    }

    /**
     * signKey is ignored outside type 2, so an MD5 signature depends on the content alone.
     */
    public static String sign(int requestType, String signKey, String content) {

        // 2-设备模式 使用hmacsha256
        if (requestType == 2) {
            byte[] sign = HmacUtils.hmacOf(signKey, content);
            return Base64Encoder.encode(sign);
        }

        // 1-参数(phead)模式 使用MD5
        return MD5.encode(content).toLowerCase();
    }
}
