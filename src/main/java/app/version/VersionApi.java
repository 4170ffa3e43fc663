/*
 * Fetches the app's latest-version record and delivers it as a VersionInfo through a
 * ResponseCallback, either from a time-limited local cache or from a signed GET request to the
 * update service. requestVersion only supplies default retry and timeout values to
 * requestVersionWithTimeouts. That method validates its arguments and the network, then checks
 * VersionCache. On a cache hit the stored JSON is parsed and the callback runs before the method
 * returns. On a miss the device data is combined, encoded and sent, and successful response bodies
 * are saved to VersionCache before parsing. Argument, network and cache-parse problems are thrown,
 * while request and response failures go to callback.onError.
 */
package app.version;

import android.content.Context;

import com.base.microservicesbase.exception.InvalidArgumentException;
import com.base.microservicesbase.exception.MissingArgumentException;
import com.base.microservicesbase.exception.NoNetworkException;
import com.base.microservicesbase.exception.ProcessException;
import com.base.microservicesbase.exception.ServiceException;

import app.network.ResponseCallback;
import app.base.ServiceConfig;
import app.core.httpclient.HttpClient;
import app.core.httpclient.HttpLog;
import app.core.httpclient.RequestFactory;
import app.core.httpclient.call.Call;
import app.net.request.security.Base64Encoder;
import app.firebase.info.DeviceInfo;
import app.http.device.NetworkState;
import app.http.host.HostManager;
import app.core.httpclient.request.Request;
import app.core.httpclient.response.Response;

import java.nio.charset.Charset;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionApi {

    /**
     * Takes the retry count, connect time and read time from Request's defaults; all checks and
     * exceptions come from requestVersionWithTimeouts.
     */
    public static void requestVersion(
            final Context context, final Map<String, Object> deviceMap,
            final ResponseCallback<VersionInfo> callback)
            throws MissingArgumentException, InvalidArgumentException, ProcessException, NoNetworkException {
        requestVersionWithTimeouts(context, deviceMap, callback,
                Request.defaultRetryNum,
                Request.defaultConnectTime,
                Request.defaultReadTime);
    }

    /**
     * Arguments and network are checked first. A cache hit calls the callback synchronously on the
     * caller's thread. Otherwise the request runs through HttpClient and the callback is invoked
     * from its HttpCallback.
     */
    public static void requestVersionWithTimeouts(
            final Context context, final Map<String, Object> deviceMap,
            final ResponseCallback<VersionInfo> callback,
            int retryNum, int connectTime, int readTime)
            throws MissingArgumentException, InvalidArgumentException, ProcessException, NoNetworkException {
        if (context == null) {
            throw new MissingArgumentException("context can not be null");
        }

        if (deviceMap == null) {
            throw new MissingArgumentException("deviceMap can not be null");
        }

        if (callback == null) {
            throw new MissingArgumentException("listener can not be null");
        }

        // Zero is accepted for retryNum, connectTime and readTime; only negative values are
        // rejected.
        if (retryNum < 0) {
            throw new InvalidArgumentException("retryNum can not less than 0");
        }
        if (connectTime < 0) {
            throw new InvalidArgumentException("connectTime can not less than 0");
        }
        if (readTime < 0) {
            throw new InvalidArgumentException("readTime can not less than 0");
        }

        // The network check runs before the cache lookup, so a valid cache entry still cannot be
        // read while offline: NoNetworkException is thrown first.
        if (!NetworkState.isNetworkAvailable(context)) {
            throw new NoNetworkException("no available network");
        }

        // Null when caching is disabled, nothing was stored, or the entry is older than
        // VersionCache.maxAgeSeconds; each of these falls through to the network request.
        String version = VersionCache.getCachedVersion(context);
        HttpLog.logInfoWithTag("cache:", version);
        if (version != null) {
            try {
                // The cache holds a raw successful response body, so it is parsed like a fresh
                // response, and a cached empty object yields VersionInfo(false).
                JSONObject cache = new JSONObject(version);
                VersionInfo newVersion = parseVersionInfo(cache);
                callback.onSuccess(newVersion);
            } catch (JSONException e) {
                // Thrown to the caller rather than passed to callback.onError, because this branch
                // runs on the caller's thread.
                throw new ProcessException("There is a JSONException while read the cache", e);
            }
        } else {
            // Must run before the ServiceConfig getters used below for the signature and the
            // app_key parameter.
            ServiceConfig.init(context);
            HostManager.setShutdowAfter(false, "updates.example");
            //整合设备信息
            JSONObject device;
            try {
                // A failure here is thrown to the caller, not reported through the callback.
                device = DeviceInfo.combineDevice(context, deviceMap);
            } catch (JSONException e) {
                throw new ProcessException("There is a JSONException while combine the device", e);
            }

            Request.RequestBuilder requestBuilder = RequestFactory.newGetRequest();
            requestBuilder.setBaseUrl("https://updates.example");
            requestBuilder.setPath("/api/v3/product/versions");
            requestBuilder.setSign(true, ServiceConfig.getSignKey(), ServiceConfig.getSignSecret());
            requestBuilder.addHeader("Content-Type", "application/json");
            requestBuilder.addParam("app_key", ServiceConfig.getAppKey());
            // The device JSON text is encoded as UTF-8 bytes and then Base64, so it can be sent as
            // a single parameter value.
            requestBuilder.addParam("device", Base64Encoder.encode(device.toString().getBytes(Charset.forName("utf-8"))));
            requestBuilder.addParam("timestamp", String.valueOf(System.currentTimeMillis()));
            requestBuilder.setRetryNum(retryNum);
            requestBuilder.setConnectTime(connectTime);
            requestBuilder.setReadTime(readTime);

            Request versionReq = requestBuilder.build();
            Call call = new Call(versionReq, new app.core.httpclient.ResponseCallback() {
                @Override
                public void onResponse(Response respond) {
                    String body = respond.getBody();
                    //只缓存成功的响应
                    if (respond.isSuccessful()) {
                        VersionCache.saveVersion(context, body);
                    }
                    HttpLog.logInfo("body:" + body);
                    try {
                        JSONObject respObject = new JSONObject(body);

                        if (respond.isSuccessful()) {
                            // An empty JSON object means there is no newer version: haveNewVersion
                            // is false and every other field stays unset.
                            if (respObject.length() == 0) {
                                callback.onSuccess(new VersionInfo(false));
                            } else {
                                HttpLog.logInfo("respObject:" + respObject.toString());
                                VersionInfo newVersion = parseVersion(respObject);
                                callback.onSuccess(newVersion);
                            }
                        } else {
                            // A failed response's body is still parsed so that its status, error
                            // and message fields go into the ServiceException; missing fields
                            // become 0 or an empty string.
                            callback.onError(new ServiceException("Some problem when requesting the version interface{status:%s; error:%s; errorMessage:%s}"
                                    , String.valueOf(respObject.optInt("status")), respObject.optString("error"), respObject.optString("message")));

                        }
                    } catch (JSONException e) {
                        callback.onError(new ProcessException("There is a JSONException while parsing the responsebody", e));
                    }

                }


                @Override
                public void onError(Exception e) {
                    // Connection failures are wrapped, so the caller gets a ServiceException with
                    // the original exception as its cause.
                    callback.onError(new ServiceException("an error occurred connecting to the server", e));
                }
            });
            HttpClient.getInstance().execute(call);
        }
    }

    /**
     * Gives the same result as parseVersionInfo; fresh responses go through here, while the cache
     * path calls parseVersionInfo directly.
     */
    public static VersionInfo parseVersion(JSONObject versionObject) {
        return parseVersionInfo(versionObject);
    }

    /**
     * Any non-empty object counts as a new version, even if none of the expected keys are present;
     * absent strings become empty and absent numbers become 0. For example, {"version_name":"2.1"}
     * gives haveNewVersion true, versionName "2.1" and versionNumber 0.
     */
    public static VersionInfo parseVersionInfo(JSONObject versionObject) {
        if (versionObject.length() == 0) {
            return new VersionInfo(false);
        }
        String versionName = versionObject.optString("version_name");
        int versionNumber = versionObject.optInt("version_number");
        String url = versionObject.optString("url");
        int suggest = versionObject.optInt("suggest");
        String lang = versionObject.optString("lang");
        String detail = versionObject.optString("detail");
        String updateLog = versionObject.optString("update_log");
        String md5 = versionObject.optString("md5");
        int urlType = versionObject.optInt("url_type");
        String previews = versionObject.optString("previews");
        String extra = versionObject.optString("extra");

        return new VersionInfo(true, versionName, versionNumber, url,
                suggest, lang, detail, updateLog, md5, urlType, previews, extra);
    }
}
