/*
 * Uploads one subscription order to a server and retries it on network changes. upload builds a
 * Retrofit client on the URL from getUploadBaseUrl, and buildUploadCall serializes a JSON body of
 * device header and order fields, signs a request line made of method, path and plaintext body,
 * then DES-encrypts the body and posts it with an X-Signature header. The reply is decrypted with
 * the same DES key, and success 1 marks the order uploaded in PurchaseDao and removes its retry
 * listener. Retry listeners are kept per order id in a static synchronized map, and the newest one
 * is also held in the static networkListener field.
 */
package app.subscribe.abtest;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cs.bd.commerce.util.AppUtils;
import com.cs.bd.commerce.util.encrypt.Base64;
import com.cs.bd.commerce.util.encrypt.DesUtil;
import com.cs.bd.subscribe.client.Product;
import com.cs.bd.subscribe.receiver.NetWorkStateReceiver;
import com.cs.statistic.StatisticsManager;

import app.subscribe.SubscribeSdk;
import app.net.request.security.SignatureUtils;
import app.subscribe.common.DeepLinkManager;
import app.firebase.info.DeviceInfo;
import app.subscribe.log.Logger;
import app.subscribe.cache.dao.PurchaseDao;
import app.subscribe.stat.SubscribeStatReporter;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;
import app.subscribe.abtest.util.ServerRoute;
import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class SubscribeUploader {

    private static final String SUBSCRIBE_DIR_NAME = "Subscribe";
    private static final String SUBSCRIBE_DATA_FNAME = "SubscribeInfo.data";
    /**
     * Key passed to SignatureUtils.sign when computing the X-Signature header.
     */
    private static final String SUBSCRIBE_DATA_KEY = "YOUR_SIGNATURE_KEY";
    /**
     * DES key used both to encrypt the request body and to decrypt the response body.
     */
    private static final String ENCRYPTDECRYPT_KEY = "YOUR_DES_KEY";
    /**
     * Most recently created retry listener; a success clears it only when it is still that order's
     * listener.
     */
    public static NetWorkStateReceiver.OnNetworkChangeListener networkListener;
    /**
     * Order id to retry listener, so repeated failures of one order register only one network
     * listener; individual calls are synchronized by the wrapper, and HashMap allows a null order
     * id as a key.
     */
    private static final Map<String, NetWorkStateReceiver.OnNetworkChangeListener> retryListeners =
            Collections.synchronizedMap(new HashMap<String, NetWorkStateReceiver.OnNetworkChangeListener>());
    public Context context;

    static {
        String dataPath = SUBSCRIBE_DIR_NAME + File.separator + SUBSCRIBE_DATA_FNAME;
    }

    public SubscribeUploader(Context context) {
        this.context = context;
    }

    public static Context getContext(SubscribeUploader uploader){
        return uploader.context;
    }

    public static NetWorkStateReceiver.OnNetworkChangeListener getNetworkListener() {
        return networkListener;
    }

    public static NetWorkStateReceiver.OnNetworkChangeListener setNetworkListener(NetWorkStateReceiver.OnNetworkChangeListener networkListener) {
        SubscribeUploader.networkListener = networkListener;
        return networkListener;
    }

    /**
     * The returned signature is sent as the X-Signature header by buildUploadCall.
     */
    public static String signPayload(String data) {
        return SignatureUtils.sign(2, SUBSCRIBE_DATA_KEY, data);
    }

    /**
     * One POST endpoint relative to the upload base URL; headers from the map are sent alongside
     * the fixed JSON content type.
     */
    public interface SubscribeApi {
        @POST("v1/subscription/subscriptionOrder")
        @Headers("Content-Type: application/json; charset=utf-8")
        retrofit2.Call<ResponseBody> postSubscriptionOrder(@HeaderMap Map<String, String> headers, @retrofit2.http.Body RequestBody body);
    }

    /**
     * Same client settings as in AbTestRequest: connection retry on and 60-second connect, read
     * and write timeouts, built anew on each call.
     */
    public static OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.retryOnConnectionFailure(true);
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        return client;
    }

    /**
     * The signed text is four lines joined by \n: POST, the request path, an empty line and the
     * plaintext JSON, e.g. "POST\n/api/v1/subscription/subscriptionOrder\n\n{...}". The path is
     * chosen by debug mode and is not derived from getUploadBaseUrl, so changing the endpoint
     * means updating these strings too. The signature covers the plaintext, while the body sent is
     * the encrypted text labelled application/json.
     */
    public retrofit2.Call<ResponseBody> buildUploadCall(SubscribeApi service, final SubscribeInfo info) {
        String payloadJson = this.buildSubscribeParams(info).toString();
        String subRequestUrl = "";
        if (SubscribeSdk.getInstance(context).isDebug()) {
            subRequestUrl = "/subscription-server/api/v1/subscription/subscriptionOrder";
        } else {
            subRequestUrl = "/api/v1/subscription/subscriptionOrder";
        }
        String signingInput = "POST" + "\n" + subRequestUrl + "\n" + "" + "\n" + payloadJson;
        Logger.info("upload subscribe info X-Signature init data: " + signingInput);
        String signature = signPayload(signingInput);
        Map<String, String> headerMap = new HashMap<>();
        Logger.info("upload subscribe info X-Signature signature data: " + signature);

        headerMap.put("X-Signature", signature);
        String payloadJsonEncriptDes = DesUtil.encryptDesSafe(ENCRYPTDECRYPT_KEY, payloadJson);
        Logger.info("upload subscribe info encryptDesSafe: " + payloadJsonEncriptDes);
        return service.postSubscriptionOrder(headerMap, RequestBody.create(MediaType.parse("application/json"), payloadJsonEncriptDes));

    }


    /**
     * Produces {"phead": ..., "subscription": ...}; when a part builder returns null,
     * JSONObject.put with a null value removes that key, so the body simply lacks it.
     */
    public JSONObject buildSubscribeParams(SubscribeInfo info) {
        JSONObject params = new JSONObject();

        try {

            params.put("phead", buildPhead());
            params.put("subscription", buildSubscriptionJson(info));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.info("upload subscribe info params：" + params.toString());
        return params;
    }

    /**
     * sid is the statistics user id, hasmarket is 1 when the package com.android.vending is
     * installed and 0 otherwise, and the version code and name come from this app's own package;
     * any JSONException returns null instead of a partial object.
     */
    public JSONObject buildPhead() {
        try {
            JSONObject phead = new JSONObject();
            phead.put("pkgname", context.getPackageName());
            phead.put("country", DeviceInfo.getCountry(context));
            phead.put("sid", StatisticsManager.getUserId(context));
            phead.put("aid", DeviceInfo.getAndroidId(context));
            phead.put("hasmarket", AppUtils.isAppExist(context, "com.android.vending") ? 1 : 0);
            phead.put("lang", DeviceInfo.getLanguage(context));
            phead.put("resolution", DeviceInfo.getResolution(context));
            phead.put("platform", "ANDROID");
            phead.put("vcode", AppUtils.getAppVersionCode(context, context.getPackageName()));
            phead.put("vname", AppUtils.getAppVersionName(context, context.getPackageName()));
            return phead;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Only orderId, token, productId and this app's package name are sent; sku, receipt, payload,
     * channel and timestamp are not part of the upload.
     */
    public JSONObject buildSubscriptionJson(SubscribeInfo info) {
        try {

            JSONObject subscriptionJson = new JSONObject();

            subscriptionJson.put("orderId", info.getOrderId());
            subscriptionJson.put("token", info.getToken());
            subscriptionJson.put("packageName", context.getPackageName());
            subscriptionJson.put("productId", info.getProductId());
            return subscriptionJson;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getUploadBaseUrl() {
        Product product = SubscribeSdk.getInstance(context).getProduct();
        String baseUrl = "";
        Uri mDeepLinkUri = DeepLinkManager.getInstance(context).getDeepLinkUri();
        String deepLinkHost = null;
        String deepLinkScheme = null;
        if (mDeepLinkUri != null) {
            deepLinkScheme = mDeepLinkUri.getScheme();
            deepLinkHost = mDeepLinkUri.getHost();
        }
        if (!TextUtils.isEmpty(deepLinkScheme) && !TextUtils.isEmpty(deepLinkHost)) {
            baseUrl = deepLinkScheme + "://" + "subsvr." + deepLinkHost + "/api/";
        } else {
            if (product.isNewServer()) {
                baseUrl = "https://order-server.example/api/";
            } else {
                try {
                    baseUrl = Base64.decodeToString("aHR0cHM6Ly9zdWJzdnIuZ29mb3JhbmRyb2lkLmNvbS9hcGkv","UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
        Logger.d("upload subscribe info baseUrl：" + baseUrl);
        return baseUrl;

    }

    /**
     * Each call builds its own Retrofit instance and client, so every retry started by the network
     * listener is an independent request for the same info object.
     */
    public void upload(final SubscribeInfo info) {

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(ServerRoute.baseUrl(getUploadBaseUrl()));
        builder.client(createHttpClient());
        Retrofit retrofit = builder.build();
        //上传订阅信息
        retrofit2.Call<ResponseBody> call = buildUploadCall(retrofit.create(SubscribeApi.class), info);
        Logger.info("start to upload subscribe info.");
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                Logger.e("SubscribeSdk", t);

                Logger.d("upload subscribe info onFailure.");
                // Only the first failure for an order id registers a listener and reports the
                // stat; later failures for that id find the existing listener and do nothing more.
                NetWorkStateReceiver.OnNetworkChangeListener retryListener = retryListeners.get(info.getOrderId());
                if(retryListener == null){
                    // setNetworkListener stores the listener in the static field and returns it,
                    // so the map and the field hold the same object; on each network change it
                    // resends the same info through a new uploader with the same context.
                    retryListener = setNetworkListener(new NetWorkStateReceiver.OnNetworkChangeListener() {
                        @Override
                        public void onNetworkChanged(boolean isNetWorkOk) {
                            (new SubscribeUploader(SubscribeUploader.getContext(SubscribeUploader.this))).upload(info);
                        }
                    });
                    retryListeners.put(info.getOrderId(), retryListener);
                    NetWorkStateReceiver.getInstance(SubscribeUploader.getContext(SubscribeUploader.this)).addListener(retryListener);
                    SubscribeStatReporter.reportUpOrder(context,"3", info.getOrderId(), info.getToken(), info.getProductId());
                }
            }

            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                // A null response reports "2" and a non-200 HTTP code reports that code; both
                // return early, so an existing retry listener for the order stays registered.
                if (response == null) {
                    SubscribeStatReporter.reportUpOrder(context,"2", info.getOrderId(), info.getToken(), info.getProductId());
                    return;
                }
                Logger.info("upload subscribe info onResponse. responseCode: " + response.code());
                if (response.code() != 200) {
                    SubscribeStatReporter.reportUpOrder(context,String.valueOf(response.code()), info.getOrderId(), info.getToken(), info.getProductId());
                    return;
                }

                try {

                    String responseString = new String(response.body().bytes());
                    String result = DesUtil.decryptDesSafe(ENCRYPTDECRYPT_KEY, responseString);
                    Logger.info("upload subscribe info Response Body:" + result);
                    JSONObject json = new JSONObject(result);
                    // Only success 1 in the decrypted JSON counts. The order's listener is removed
                    // from the map and the receiver, and the static field is cleared only if it
                    // still points to that listener, so another order's pending retry stays
                    // referenced there.
                    if (json.optInt("success") == 1) {
                        Logger.info("upload subscribe info Response success");
                        NetWorkStateReceiver.OnNetworkChangeListener retryListener = retryListeners.remove(info.getOrderId());
                        if (retryListener != null) {
                            NetWorkStateReceiver.getInstance(getContext(SubscribeUploader.this)).removeListener(retryListener);
                            if (getNetworkListener() == retryListener) {
                                setNetworkListener(null);
                            }
                        }
                        SubscribeStatReporter.reportUpOrder(context,"1", info.getOrderId(), info.getToken(), info.getProductId());
                        PurchaseDao dao = PurchaseDao.getInstance(SubscribeUploader.getContext(SubscribeUploader.this));
                        dao.onUploaded(info);
                    } else {
                        // For any other value the code and message are read from errorResult and
                        // the code is reported; if errorResult is absent the exception goes to the
                        // catch below.
                        JSONObject errorResult = json.optJSONObject("errorResult");
                        String errorCode = errorResult.optString("code");
                        String errorMsg = errorResult.optString("message");
                        Logger.d("upload subscribe info Response Body errorResult json code:" + errorCode + " message:" + errorMsg);
                        SubscribeStatReporter.reportUpOrder(context,errorCode, info.getOrderId(), info.getToken(), info.getProductId());
                    }
                } catch (Exception e) {
                    // Body reading, decryption and JSON parsing failures all end here and report
                    // "2"; no retry listener is added on this path.
                    e.printStackTrace();
                    Logger.e("SubscribeSdk", e);
                    Logger.info("upload subscribe info request callback Exception: " + e.getMessage());
                    SubscribeStatReporter.reportUpOrder(context,"2", info.getOrderId(), info.getToken(), info.getProductId());
                }
            }
        });
    }
}
