/*
 * Assembles a signed request for the cloud service and hands it to SignedHttpRequest. build runs
 * in a fixed order. It first adds the type-specific parameters and the common headers. It then
 * signs the method, path, query string and JSON body into an X-Signature header, and for types
 * other than 1 stores a DES-encrypted copy of the body in baseUrl. Last, it optionally logs
 * everything and constructs the request. The request type set here also decides how the request
 * decodes its response.
 */
package app.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.torvetec.module.framework.base.model.remote.net.BaseHttpRequestBuilder;

import app.net.request.security.DesCipher;
import app.net.request.security.SignatureUtils;
import app.util.log.LogUtils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Http request builder for the cloud service.
 */
public class SignedHttpRequestBuilder<T> extends BaseHttpRequestBuilder<SignedHttpRequest<T>> {

    /**
     * Type 1 adds the phead query parameter and signs with MD5. Type 2 adds the device body and
     * the X-Source header, signs with HMAC, and makes the request expect a DES-encrypted response.
     * Any other value adds neither, still signs with MD5 and still encrypts the body.
     */
    public int requestType;
    /**
     * Read only during build. A null context gives type 1 a null phead value, while type 2 throws
     * at getPackageName.
     */
    public Context context;
    /**
     * Passed to every signer, but only type 2 uses it as the HMAC key; the MD5 path ignores it.
     */
    public String signKey;

    /**
     * Defaults to type 1 and the built-in sign key.
     */
    public SignedHttpRequestBuilder(Context context) {
        this.requestType = 1;
        this.signKey = "YOUR_SIGN_KEY";
        this.context = context;
    }

    public int getRequestType() {
        return requestType;
    }

    /**
     * Returns the raw builder type, so calls chained after it lose the generic T.
     */
    public SignedHttpRequestBuilder setRequestType(int requestType) {
        this.requestType = requestType;
        return this;
    }

    @Override
    public SignedHttpRequest<T> build() {
        // The type-specific parameters are added before signing, so buildQueryString below sees
        // the final query parameters.
        if (requestType == 1) {
            addQueryParam("phead", RequestInfo.buildPheadJson(context));
        } else if (requestType == 2) {
            addBodyParam("device", RequestInfo.buildDeviceParams(context));
            addHeader("X-Source", context.getPackageName());
        }
        addHeader("Content-Type", "application/json");
        addHeader("Accept-Encoding", "gzip");

        // Only GET, POST, PUT and DELETE get an X-Signature header; any other method is sent
        // without one.
        if (method == METHOD.GET) {
            addHeader("X-Signature", SignatureUtils.signGet(requestType, signKey, path, buildQueryString()));
        } else if (method == METHOD.POST) {
            // For POST, the pretty-printed body JSON is trimmed before signing, while PUT and
            // DELETE sign the untrimmed JSON. A null requestParams signs an empty body.
            addHeader("X-Signature", SignatureUtils.signPost(requestType, signKey, path, buildQueryString(), requestParams == null ? "" :
                    new GsonBuilder()
                            .setPrettyPrinting()
                            .disableHtmlEscaping()
                            .serializeSpecialFloatingPointValues()
                            .create()
                            .toJson(requestParams).trim()));
        } else if (method == METHOD.PUT) {
            addHeader("X-Signature", SignatureUtils.signPut(requestType, signKey, path, buildQueryString(), requestParams == null ? "" :
                    new GsonBuilder()
                            .setPrettyPrinting()
                            .disableHtmlEscaping()
                            .serializeSpecialFloatingPointValues()
                            .create()
                            .toJson(requestParams)));
        } else if (method == METHOD.DELETE) {
            addHeader("X-Signature", SignatureUtils.signDelete(requestType, signKey, path, buildQueryString(), requestParams == null ? "" :
                    new GsonBuilder()
                            .setPrettyPrinting()
                            .disableHtmlEscaping()
                            .serializeSpecialFloatingPointValues()
                            .create()
                            .toJson(requestParams)));
        }
        // Outside phead mode the body is sent DES-encrypted.
        if (TextUtils.isEmpty(baseUrl) && requestParams != null && requestType != 1) {
            try {
                // Uses the same Gson settings and trim as the POST signature. Any crypto exception
                // is printed and leaves baseUrl unchanged, and the request is still built.
                baseUrl = DesCipher.encryptString(new GsonBuilder()
                        .setPrettyPrinting()
                        .disableHtmlEscaping()
                        .serializeSpecialFloatingPointValues()
                        .create()
                        .toJson(requestParams).trim(), "YOUR_DES_KEY");
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            }
        }
        // Only runs when logging is on. It dumps the method, host, path, URL params, headers, each
        // body value, and whatever baseUrl holds under the label requestBody.
        if (LogUtils.isEnabled()) {
            // build message
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Creat Nova http request:");
            stringBuilder.append("\nmethod = " + getMethod());
            stringBuilder.append("\nhost = " + getUrl());
            stringBuilder.append("\npath = " + getPath());

            if (getUrlParams() != null) {
                Map<String, Object> params = getUrlParams();
                stringBuilder.append("\n--------------------- param start ---------------------");
                for (String key : params.keySet()) {
                    stringBuilder.append("\n" + key + " = " + params.get(key));
                }
                stringBuilder.append("\n---------------------- param end ----------------------");
            }

            if (getHeaders() != null) {
                Map<String, String> headers = getHeaders();
                stringBuilder.append("\n--------------------- header start ---------------------");
                for (String key : headers.keySet()) {
                    stringBuilder.append("\n" + key + " = " + headers.get(key));
                }
                stringBuilder.append("\n---------------------- header end ----------------------");
            }

            if (getRequestParams() != null) {
                Map<String, Object> bodyParams = getRequestParams();
                Set<String> set = bodyParams.keySet();
                Iterator<String> iterator = set.iterator();
                while (iterator.hasNext()) {
                    stringBuilder.append("\npart = " + bodyParams.get(iterator.next()));
                }
            }

            stringBuilder.append("\nrequestBody = " + getBaseUrl());
            LogUtils.logTrace("NovaHttp", stringBuilder.toString());
        }

        // The request reads requestType from this builder to set deviceMode, so setRequestType
        // must be called before build.
        return new SignedHttpRequest<T>(this);
    }

    /**
     * Joins urlParams as key=value pairs separated by '&', in the map's iteration order and
     * without URL-encoding. For example, {a=1, b=x} gives "a=1&b=x". A null or empty map gives "".
     * Each signer signs this exact string.
     */
    public final String buildQueryString() {
        StringBuffer buffer = new StringBuffer();
        if (urlParams != null && urlParams.size() > 0) {
            for (String key : urlParams.keySet()) {
                Object value = urlParams.get(key);
                if (buffer.length() == 0) {
                    buffer.append(key + "=" + value);
                } else {
                    buffer.append("&" + key + "=" + value);
                }
            }
        }
        LogUtils.logTrace("NovaHttp", "queryString=" + buffer.toString());
        return buffer.toString();
    }
}
