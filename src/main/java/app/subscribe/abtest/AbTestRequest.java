/*
 * Fetches the A/B test configuration for the subscription SDK over Retrofit and passes the result
 * on to caches and SDK callbacks. fetchAbTest first checks whether A/B testing is disabled and
 * whether the saved result is still fresh (shouldRequest, based on a stored timestamp and stored
 * channel parameters). If a request is needed, it builds a client on the URL from
 * getAbTestBaseUrl, picks one of six endpoints in buildAbTestCall and enqueues the call. The
 * response is DES-decrypted with getDecryptKey and parsed as JSON, then either splash resources
 * are requested through AbTestCache or onCfgLoaded is called. After a failure, a static network
 * listener triggers a new request, and the static lastRequestTime and networkListener are shared
 * by all instances.
 */
package app.subscribe.abtest;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.cs.bd.commerce.util.AppUtils;
import com.cs.bd.commerce.util.encrypt.Base64;
import com.cs.bd.commerce.util.encrypt.DesUtil;
import com.cs.bd.commerce.util.io.mp.MPSPImpl;
import com.cs.bd.subscribe.client.Product;
import com.cs.bd.subscribe.receiver.NetWorkStateReceiver;

import app.subscribe.SubscribeSdk;
import app.subscribe.abtest.util.HttpFetcher;
import app.subscribe.common.DeepLinkManager;
import app.firebase.info.DeviceInfo;
import app.subscribe.log.Logger;
import app.subscribe.config.ConfigKey;
import app.subscribe.cache.AbTestConfig;
import app.subscribe.data.cache.AbTestCache;
import app.subscribe.stat.SubscribeStatReporter;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;
import app.subscribe.abtest.util.ServerRoute;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

/**
 * 请求A/B测试配置数据。
 */

public class AbTestRequest {
    /**
     * Milliseconds of the latest request start or cache reuse, written by fetchAbTest and shared
     * by all instances; it is a different value from the local lastRequestTime that shouldRequest
     * reads from preferences.
     */
    public static long lastRequestTime = 0;

    /**
     * Pending retry listener shared by all instances; onLoadFailed only registers a new one while
     * this is null, and a successful 200 response unregisters and clears it.
     */
    public static NetWorkStateReceiver.OnNetworkChangeListener networkListener;

    public Context context;
    /**
     * Channel parameters taken when this object is built; both callbacks compare them with the
     * SDK's current ones through isSameConfig and drop the result when they differ.
     */
    public final ConfigKey userParams;


    public AbTestRequest(Context context) {
        this.context = context;
        userParams = SubscribeSdk.getInstance(context).getConfigCache().getConfigKey();
    }

    // 缓存超时或买量参数变化时需要重新请求
    public boolean shouldRequest() {
        AbTestConfig config = SubscribeSdk.getInstance(context).getConfigCache();
        SharedPreferences preferences = MPSPImpl.getSharedPreferences(context, "subscribeSdkCfg", Context.MODE_PRIVATE);
        Logger.info("SubscribeAb canRequest ->  use SplashResources : " + (!SubscribeSdk.isSplashResourcesDisabled(context)));
        long lastRequestTime;
        String params;
        // Two separate pairs of preference keys are read depending on whether splash resources are
        // disabled, so toggling that setting switches to the other pair; a missing timestamp
        // defaults to 0, which always exceeds the age limit and forces a request.
        if (SubscribeSdk.isSplashResourcesDisabled(context)) {
            lastRequestTime = preferences.getLong("SAbBean610_last_req_time_without_SR", 0L);
            params = preferences.getString("SAbBean610_data_prams_without_SR", "");
        } else {
            lastRequestTime = preferences.getLong("SAbBean610_last_req_time", 0L);
            params = preferences.getString("SAbBean610_data_prams", "");
        }
        // 28200000 ms is 7 h 50 min, so a timestamp saved 8 h ago gives 28800000 > 28200000 and
        // requests again; the stored string must also equal teldeVex + "&" + userFrom, e.g.
        // teldeVex a and userFrom b must match "a&b", and a null part becomes the text null in
        // that string.
        return System.currentTimeMillis() - lastRequestTime > 28200000L
                || !params.equals(config.getConfigKey().getTeldeVex() + "&" + config.getConfigKey().getUserFrom());
    }

    /**
     * Builds a fresh OkHttp client on every call, with connection retry enabled and 60-second
     * connect, read and write timeouts.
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
     * Static accessor the anonymous callbacks use to read the outer instance's userParams.
     */
    public static ConfigKey getUserParams(AbTestRequest request){
        return request.userParams;
    }

    public static NetWorkStateReceiver.OnNetworkChangeListener getNetworkListener() {
        return networkListener;
    }

    /**
     * Stores the listener in the shared static field and returns the same object.
     */
    public static NetWorkStateReceiver.OnNetworkChangeListener setNetworkListener(NetWorkStateReceiver.OnNetworkChangeListener networkListener) {

        AbTestRequest.networkListener = networkListener;
        return networkListener;
    }

    public retrofit2.Call<ResponseBody> buildAbTestCall(AbTestApi service) {
        Product product = SubscribeSdk.getInstance(context).getProduct();
        Uri deepLink = DeepLinkManager.getInstance(context).getDeepLinkUri();
        if (deepLink != null) {
            if (product.needSignature()) {
                return service.getCfgSigned(buildAbTestParams(), buildSignedUrl(getAbTestBaseUrl(), "cfg", buildAbTestParams()));
            } else {
                return service.getCfg(buildAbTestParams());
            }
        } else {
            if (product.isNewServer()) {
                if (product.needSignature()) {
                    return service.getCenterCfgSigned(buildAbTestParams(), buildSignedUrl(getAbTestBaseUrl(), "abtestcenter/cfg", buildAbTestParams()));
                } else {
                    return service.getCenterCfg(buildAbTestParams());
                }
            } else {
                if (product.needSignature()) {
                    return service.getCenterConfigSigned(buildAbTestParams(), buildSignedUrl(getAbTestBaseUrl(), "abtestcenter/config", buildAbTestParams()));
                } else {
                    return service.getCenterConfig(buildAbTestParams());
                }
            }
        }


    }

    /**
     * Uses the literal key under the same two conditions buildAbTestCall checks (new-server
     * product or deep link present), otherwise decodes a Base64 constant; if decoding throws, the
     * stack trace is printed and the initial value is returned.
     */
    public String getDecryptKey() {
        String decryptKey = "";
        if (SubscribeSdk.getInstance(context).getProduct().isNewServer() || DeepLinkManager.getInstance(context).getDeepLinkUri() != null) {
            decryptKey = "YOUR_ABTEST_DES_KEY";
        } else {
            try {
                decryptKey = Base64.decodeToString("Z29tb19hYnRlc3RfMTYxMjE2","UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return decryptKey;
    }

    /**
     * Builds a new parameter map on every call and returns a second map with each value
     * URL-encoded. In debug mode entrance is forced to "999", teldevex is left out when null,
     * user_from is left out when null or the text "null", and isupgrade is "1" for an upgrade and
     * "2" otherwise.
     */
    public Map<String, String> buildAbTestParams() {
        Product product = SubscribeSdk.getInstance(context).getProduct();
        AbTestConfig config = SubscribeSdk.getInstance(context).getConfigCache();
        Map<String, String> map = new HashMap<>();
        map.put("gzip", "0");
        map.put("cid", product.getCid());
        String adid = product.getEntrance();
        if (SubscribeSdk.getInstance(context).isDebug()) {
            adid = "999";
        }
        map.put("entrance", adid);
        map.put("cversion", AppUtils.getAppVersionCode(context) + "");
        map.put("local", DeviceInfo.getCountry(context));
        map.put("utm_source", config.getConfigKey().getTeldeVex());
        if (config.getConfigKey().getTeldeVex() != null) {
            map.put("teldevex", config.getConfigKey().getTeldeVex());
        }
        if (config.getConfigKey().getUserFrom() != null && !config.getConfigKey().getUserFrom().equals("null")) {
            map.put("user_from", config.getConfigKey().getUserFrom() + "");
        }
        map.put("cdays", UsageDays.getUsageDays(context) + "");
        map.put("isupgrade", config.isUpgrade() ? "1" : "2");
        map.put("aid", DeviceInfo.getAndroidId(context));
        map.put("pkgname", context.getPackageName());
        map.put("sid", "610");
        map.put("prodkey",product.getProdKey());
        Logger.info("Subscribe AbTest request params：" + map.toString());
        // A null value makes URLEncoder.encode throw; the Throwable is caught and that key is
        // simply missing from the returned map.
        Map<String, String> encodeMap = new HashMap<>();
        for (String key : map.keySet()) {
            String value = map.get(key);
            try {
                encodeMap.put(key, URLEncoder.encode(map.get(key), "UTF-8"));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return encodeMap;
    }

    public final String buildSignedUrl(String baseUrl, String requestPath, Map<String, String> params) {
        StringBuffer keyUrl=new StringBuffer(baseUrl+requestPath);
        keyUrl.append("?");
        for(String key:params.keySet()) {
            String value=params.get(key);
            try {
                value = URLEncoder.encode(params.get(key), "UTF-8");
            } catch (Throwable e) {
                e.printStackTrace();
            }
            keyUrl.append(key+"="+value+"&");
        }
        // 去除最后一个&
        keyUrl.deleteCharAt(keyUrl.length()-1);
        return HttpFetcher.createSignature(context, keyUrl.toString(), 0, null);
    }

    public String getAbTestBaseUrl() {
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
            baseUrl = deepLinkScheme + "://" + "control." + deepLinkHost + "/";
        } else {
            if (product.isNewServer()) {
                baseUrl = "https://config-server.example/";
            } else {
                try {
                    baseUrl = Base64.decodeToString("aHR0cDovL2FidGVzdC5nb2ZvcmFuZHJvaWQuY29tLw==","UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Logger.info("Subscribe AbTest request baseUrl：" + baseUrl);
        return baseUrl;
    }

    /**
     * Normal entry point: a network request is made only when shouldRequest reports a stale or
     * mismatched cache.
     */
    public void requestAbTest() {
        fetchAbTest(false);
    }

    /**
     * forceRequest skips only the freshness check; the disabled check above still returns first.
     */
    public void fetchAbTest(final boolean forceRequest) {
        if(SubscribeSdk.isAbTestDisabled(context)) {
            Logger.info("Client set not use Subscribe AbTest, don't request ab610.");
            return;
        }

        final ConfigKey userParams = this.userParams;
        // With a fresh cache and no force, no network call is made: either AbTestCache loads
        // splash resources after the static timestamp is updated, or onCfgLoaded is called
        // directly so the SDK still gets its loaded callback.
        if (!shouldRequest() && !forceRequest) {
            Logger.info("Subscribe AbTest has effective cache, don't request.");
            if (!SubscribeSdk.isSplashResourcesDisabled(context)) {
                lastRequestTime = System.currentTimeMillis();
                new AbTestCache(context, userParams).request();
            } else {
                SubscribeSdk.getInstance(context).onCfgLoaded(userParams);
                Logger.info("Client not use SplashResources, don't request SplashResources.");
            }
            return;
        }

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(ServerRoute.baseUrl(getAbTestBaseUrl()));
        builder.client(createHttpClient());
        Retrofit retrofit = builder.build();
        // A new Retrofit instance and OkHttp client are built for every request.
        retrofit2.Call<ResponseBody> call = buildAbTestCall(retrofit.create(AbTestApi.class));
        Logger.info("start to request Subscribe AbTest.|| userFrom:" + userParams.getUserFrom() + "||teldeVex:" + userParams.getTeldeVex());
        SubscribeSdk.setConfigReady(true);
        // Only the static field is written here; the preference timestamps that shouldRequest
        // reads are not written anywhere in this class.
        lastRequestTime = System.currentTimeMillis();
        // Callbacks run asynchronously; both drop the result silently when the SDK's parameters
        // have changed since this object was built, so an answer for old channel parameters is
        // neither cached nor retried.
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                Logger.info("Subscribe AbTest onFailure.");
                // The failure stat is sent before the parameter check, so it is reported even when
                // the failure is then ignored.
                SubscribeStatReporter.reportConfig(context,"3","0", -1);
                if (!SubscribeSdk.getInstance(context).isSameConfig(getUserParams(AbTestRequest.this))) {
                    Logger.warn("The requested purchase quantity information is different from the current purchase quantity information");
                    return;
                }
                onLoadFailed();
            }

            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.info("Subscribe AbTest onResponse. || userFrom:" + getUserParams(AbTestRequest.this).getUserFrom() + "||teldeVex:" + getUserParams(AbTestRequest.this).getTeldeVex());

                if (!SubscribeSdk.getInstance(context).isSameConfig(getUserParams(AbTestRequest.this))) {
                    Logger.warn("The requested purchase quantity information is different from the current purchase quantity information");
                    return;
                }
                try {
                    // 请求返回后开始解析数据
                    String responseString = new String(response.body().bytes());
                    // The body is read as text in the platform default charset and DES-decrypted;
                    // a null body, text that is not JSON, or any other exception lands in the
                    // catch and calls onLoadFailed.
                    String result = DesUtil.decryptDesSafe(getDecryptKey(), responseString);
                    Logger.info("Response Body:" + result);
                    JSONObject json = new JSONObject(result);
                    // Only status 200 inside the decrypted JSON counts as success; a missing
                    // status reads as 0 and goes to onLoadFailed.
                    int status = json.optInt("status");
                    if (status == 200) {
                        // On success the JSON is stored in AbTest610Cache and any pending retry
                        // listener is unregistered and cleared, so later network changes stop
                        // triggering requests.
                        AbTest610Cache.setRepJson(json);
                        if (getNetworkListener() != null) {
                            NetWorkStateReceiver.getInstance(context).removeListener(getNetworkListener());
                            setNetworkListener(null);
                        }
                        AbTestCache cache = new AbTestCache(context, getUserParams(AbTestRequest.this));
                        // When splash resources are disabled or AbTestCache reports it cannot
                        // request, the JSON is applied through AbTest610Cache.update and
                        // onCfgLoaded is called here; otherwise AbTestCache.request takes over.
                        if (SubscribeSdk.isSplashResourcesDisabled(context) || !cache.canRequest()) {
                            AbTest610Cache.update(context, json, false);
                            Logger.info("Client not use SplashResources, don't request SplashResources.");
                            SubscribeSdk.getInstance(context).onCfgLoaded(getUserParams(AbTestRequest.this));
                        } else {
                            cache.request();
                        }
                    } else {
                        onLoadFailed();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    onLoadFailed();
                }

            }
        });
    }

    /**
     * Registers at most one retry listener through the shared static field; each network change,
     * whatever isNetWorkOk says, builds a new AbTestRequest that re-reads the SDK parameters and
     * runs the normal freshness check. onCfgLoaded is called on every failure, whether or not a
     * listener was added.
     */
    private void onLoadFailed() {
        if (getNetworkListener() == null) {
            setNetworkListener(new NetWorkStateReceiver.OnNetworkChangeListener() {
                @Override
                public void onNetworkChanged(boolean isNetWorkOk) {
                    (new AbTestRequest(context)).requestAbTest();
                }
            });
            NetWorkStateReceiver.getInstance(context).addListener(getNetworkListener());
        }
        SubscribeSdk.getInstance(context).onCfgLoaded(userParams);
    }

    /**
     * Six GET endpoints on the same base URL, covering "cfg" and the two abtestcenter paths, each
     * with a plain variant and one that adds an X-Signature header; all take the query map from
     * buildAbTestParams.
     */
    public interface AbTestApi {
        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("cfg")
        retrofit2.Call<ResponseBody> getCfg(@QueryMap Map<String, String> map);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("cfg")
        retrofit2.Call<ResponseBody> getCfgSigned(@QueryMap Map<String, String> map, @Header("X-Signature") String xSignature);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("abtestcenter/config")
        retrofit2.Call<ResponseBody> getCenterConfigSigned(@QueryMap Map<String, String> map, @Header("X-Signature") String xSignature);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("abtestcenter/cfg")
        retrofit2.Call<ResponseBody> getCenterCfgSigned(@QueryMap Map<String, String> map, @Header("X-Signature") String xSignature);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("abtestcenter/cfg")
        retrofit2.Call<ResponseBody> getCenterCfg(@QueryMap Map<String, String> map);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("abtestcenter/config")
        retrofit2.Call<ResponseBody> getCenterConfig(@QueryMap Map<String, String> map);
    }

}
