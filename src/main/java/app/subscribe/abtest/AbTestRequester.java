/*
 * Fetches the 634 AB test configuration with Retrofit and stores it through AbTest634Cache.
 * requestAbTest first checks the client opt-out and cache freshness. It then picks a base URL and
 * one of six endpoint methods by whether a deep link exists, whether the product uses the new
 * server, and whether it needs a signature. The response is decrypted with DES using a key chosen
 * by the same deep link and server test, then parsed as JSON and cached if its status is 200. On
 * failure, one static listener is registered to retry on network change, and it is removed after a
 * later success.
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

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;
import app.subscribe.abtest.util.ServerRoute;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

import app.subscribe.SubscribeSdk;
import app.subscribe.abtest.util.HttpFetcher;
import app.subscribe.cache.AbTestConfig;
import app.subscribe.stat.SubscribeStatReporter;
import app.subscribe.common.DeepLinkManager;
import app.firebase.info.DeviceInfo;
import app.subscribe.log.Logger;

/**
 * <br>
 * 类描述: 634 AbTest请求
 */
public class AbTestRequester {

	/**
	 * 类描述: AbTest请求接口
	 */
	public interface AbTestApi {

		/**
		 * The endpoints come in pairs that differ only by the X-Signature header: a and b use cfg,
		 * c and f use abtestcenter/config, and d and e use abtestcenter/cfg.
		 */
		@GET("cfg")
		@Headers({"Content-Type: application/json;charset=UTF-8"})
		Call<ResponseBody> a(@QueryMap Map<String, String> map);

		/**
		 * 带签名请求头
		 */
		@GET("cfg")
		@Headers({"Content-Type: application/json;charset=UTF-8"})
		Call<ResponseBody> b(@QueryMap Map<String, String> params, @Header("X-Signature") String signature);

		@GET("abtestcenter/config")
		@Headers({"Content-Type: application/json;charset=UTF-8"})
		Call<ResponseBody> c(@QueryMap Map<String, String> params);

		@GET("abtestcenter/cfg")
		@Headers({"Content-Type: application/json;charset=UTF-8"})
		Call<ResponseBody> d(@QueryMap Map<String, String> params);

		@GET("abtestcenter/cfg")
		@Headers({"Content-Type: application/json;charset=UTF-8"})
		Call<ResponseBody> e(@QueryMap Map<String, String> params, @Header("X-Signature") String signature);

		@GET("abtestcenter/config")
		@Headers({"Content-Type: application/json;charset=UTF-8"})
		Call<ResponseBody> f(@QueryMap Map<String, String> params, @Header("X-Signature") String signature);
	}

	public Context mContext;
	/**
	 * Static, so one listener is shared by all instances. Null means no retry is registered, and
	 * onFailure registers one only in that case.
	 */
	public static NetWorkStateReceiver.OnNetworkChangeListener mNetworkListener;

	public static NetWorkStateReceiver.OnNetworkChangeListener getNetworkListener() {
		return mNetworkListener;
	}

	public static NetWorkStateReceiver.OnNetworkChangeListener setNetworkListener(NetWorkStateReceiver.OnNetworkChangeListener listener) {
		mNetworkListener = listener;
		return mNetworkListener;
	}

	public AbTestRequester(Context context) {
		mContext = context;
	}

	/**
	 * A new client is built for each request, with 60 second connect, read and write timeouts and
	 * retry on connection failure.
	 */
	public static OkHttpClient buildHttpClient() {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.retryOnConnectionFailure(true);
		builder.connectTimeout(60, TimeUnit.SECONDS);
		builder.readTimeout(60, TimeUnit.SECONDS);
		builder.writeTimeout(60, TimeUnit.SECONDS);
		// 使用默认的证书和主机名校验
		OkHttpClient client = builder.build();

		return client;
	}

	/**
	 * True when more than 28200000 ms have passed since the stored request time, or when the
	 * stored string differs from teldevex, '&' and user from joined together, e.g. "play&1". With
	 * nothing stored, the time is 0 and the built string always contains '&', so a request is
	 * always made.
	 */
	public boolean needsRequest() {
		AbTestConfig config = SubscribeSdk.getInstance(mContext).getConfigCache();
		SharedPreferences sp = MPSPImpl.getSharedPreferences(mContext, "subscribeSdkCfg", 0);
		long lastRequestTime = sp.getLong("SAbBean634_last_request_time", 0);
		String dataParams = sp.getString("SAbBean634_data_prams", "");
		boolean needsRequest = System.currentTimeMillis() - lastRequestTime > 28200000L
				|| !dataParams.equals(config.getConfigKey().getTeldeVex() + '&' + config.getConfigKey().getUserFrom());
		return needsRequest;
	}

	/**
	 * 构建请求
	 */
	public Call<ResponseBody> createCall(AbTestApi api) {
		Product product = SubscribeSdk.getInstance(mContext).getProduct();
		Uri uri = DeepLinkManager.getInstance(mContext).getDeepLinkUri();
		// A deep link takes precedence over the server type and uses the cfg path. Otherwise the
		// new server uses abtestcenter/cfg and the old one uses abtestcenter/config. In each case
		// a signed product gets a header computed from the same base URL, path and parameters.
		if (uri != null) {
			if (product.needSignature()) {
				return api.b(buildParams(), buildSignedUrl(getBaseUrl(), "cfg", buildParams()));
			} else {
				return api.a(buildParams());
			}
		} else {
			if (product.isNewServer()) {
				if (product.needSignature()) {
					return api.e(buildParams(), buildSignedUrl(getBaseUrl(), "abtestcenter/cfg", buildParams()));
				} else {
					return api.d(buildParams());
				}
			} else {
				if (product.needSignature()) {
					return api.f(buildParams(), buildSignedUrl(getBaseUrl(), "abtestcenter/config", buildParams()));
				} else {
					return api.c(buildParams());
				}
			}
		}
	}

	/**
	 * Must agree with the server picked by getBaseUrl: the new server or a deep link gets the
	 * fixed key, and otherwise the key is decoded from a Base64 constant. If decoding throws, the
	 * empty string is returned.
	 */
	public String getDesKey() {
		String decode = null;
		if (SubscribeSdk.getInstance(mContext).getProduct().isNewServer() || DeepLinkManager.getInstance(mContext).getDeepLinkUri() != null) {
			decode = "H7SDYH9X";
		} else {
			try {
				decode = Base64.decodeToString("Z29tb19hYnRlc3RfMTYxMjE2", "UTF-8");
			} catch (Exception e) {
				decode = "";
				e.printStackTrace();
			}
		}
		return decode;
	}

	public Map<String, String> buildParams() {
		Product product = SubscribeSdk.getInstance(mContext).getProduct();
		AbTestConfig config = SubscribeSdk.getInstance(mContext).getConfigCache();

		Map<String, String> params = new HashMap<String, String>();
		params.put("gzip", "0");// 是否需要压缩，0不压缩 1压缩
		params.put("cid", product.getCid());
		//debug版本使用999测试号
		String entrance = SubscribeSdk.getInstance(mContext).isDebug() ? "999" : product.getEntrance();
		params.put("entrance", entrance);
		params.put("cversion", "" + AppUtils.getAppVersionCode(mContext));
		params.put("local", DeviceInfo.getCountry(mContext));
		// utm_source is put even when null, but teldevex only when non-null. A null value is
		// dropped later, because URLEncoder.encode throws on it and the loop below skips that key.
		params.put("utm_source", config.getConfigKey().getTeldeVex());
		if (config.getConfigKey().getTeldeVex() != null) {
			params.put("teldevex", config.getConfigKey().getTeldeVex());
		}
		if (config.getConfigKey().getUserFrom() != null) {
			params.put("user_from", "" + config.getConfigKey().getUserFrom());
		}
		// Days come from UsageDays, counted from the cached request time.
		params.put("cdays", String.valueOf(UsageDays.getUsageDays(mContext)));
		// "1" for an upgrade, "2" otherwise.
		params.put("isupgrade", config.isUpgrade() ? "1" : "2");
		params.put("aid", DeviceInfo.getAndroidId(mContext));
		params.put("pkgname", mContext.getPackageName());
		params.put("sid", "634");
		params.put("prodkey", product.getProdKey());// 产品key

		Logger.info("AbTest request params：" + params.toString());
		// The returned map holds UTF-8 URL-encoded values. A key whose encoding throws is left
		// out, so the map can have fewer keys than were put.
		Map<String, String> urlParams = new HashMap<String, String>();
		for (String key : params.keySet()) {
			String value = params.get(key);
			String encodedValue = null;
			try {
				encodedValue = URLEncoder.encode(params.get(key), "UTF-8");
				urlParams.put(key, encodedValue);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return urlParams;
	}

	/**
	 * Appends base URL, path, "?" and key=value& for each parameter in HashMap iteration order,
	 * then removes the last character. With an empty map, that character is the "?". Values from
	 * buildParams arrive encoded and are encoded again, e.g. a space becomes %20 and then %2520.
	 * Only the string returned by HttpFetcher.createSignature is sent.
	 */
	public final String buildSignedUrl(String baseUrl, String host, Map<String, String> params) {
		StringBuffer buffer = new StringBuffer(baseUrl + host);
		buffer.append("?");
		for (String key : params.keySet()) {
			String value = params.get(key);
			try {
				value = URLEncoder.encode(params.get(key), "UTF-8");
			} catch (Throwable e) {
				e.printStackTrace();
			}
			buffer.append(key + "=" + value + "&");
		}
		buffer.deleteCharAt(buffer.length() - 1);
		return HttpFetcher.createSignature(mContext, buffer.toString(), 0, null);
	}

	public String getBaseUrl() {
		Product product = SubscribeSdk.getInstance(mContext).getProduct();
		Uri uri = DeepLinkManager.getInstance(mContext).getDeepLinkUri();
		String baseUrl = "";
		String scheme = null;
		String host = null;
		if (uri != null) {
			scheme = uri.getScheme();
		}
		if (uri != null) {
			host = uri.getHost();
		}
		if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(host)) {
			baseUrl = scheme + "://control." + host + "/";
		} else if (product.isNewServer()) {
			baseUrl = "https://abtest.vendor.example/";
		} else {
			try {
				baseUrl = Base64.decodeToString("aHR0cDovL2FidGVzdC5nb2ZvcmFuZHJvaWQuY29tLw==", "UTF-8");
			} catch (Exception e) {
				baseUrl = "";
				e.printStackTrace();
			}
		}
		Logger.debug("AbTest request baseUrl：" + baseUrl);
		return baseUrl;
	}

	/**
	 * <br>类描述:请求
	 */

	public void requestAbTest() {
		//客户端设置不使用AB测试时，不发请求获取AB测试
		if (SubscribeSdk.isAbTestDisabled(mContext)) {
			Logger.info("Client set not use Subscribe AbTest, don't request ab 634.");
			return;
		}

		// Skipped when needsRequest finds a recent request made with the same teldevex and user
		// from values.
		if (!needsRequest()) {
			Logger.debug("AbTest has effective cache, don't request.");
			return;
		}
		Retrofit.Builder builder = new Retrofit.Builder();
		builder.baseUrl(ServerRoute.baseUrl(getBaseUrl()));
		builder.client(buildHttpClient());

		Retrofit retrofit = builder.build();
		Call<ResponseBody> call = createCall(retrofit.create(AbTestApi.class));

		Logger.debug("start to request AbTest.");

		// The call runs asynchronously, so requestAbTest returns before any response arrives.
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				Logger.debug("AbTest onResponse.");
				try {
					// Retrofit gives a null body for a non-2xx response. The resulting exception,
					// like a decrypt or JSON error, is caught below and handled as a failure.
					String responseBody = new String(response.body().bytes());
					String jsonStr = DesUtil.decryptDesSafe(getDesKey(), responseBody);
					Logger.debug("Response Body:" + jsonStr);

					//把json数据转成jsonobject对象,存放到本地文件缓存
					JSONObject jsonObject = new JSONObject(jsonStr);

					// optInt gives 0 when status is missing, so only an explicit 200 updates the
					// cache. Any other status is neither cached nor treated as a failure.
					int status = jsonObject.optInt("status");
					if (status == 200) {
						//更新内存和本地缓存的AB测试数据
						AbTest634Cache.update(mContext, jsonObject, false);

						//更新成功后判断是否有广播收听网络变化后触发补充获取AB测试数据;有的话，取消监听广播
						if (AbTestRequester.getNetworkListener() != null) {
							// After caching, the retry listener is no longer needed. Clearing the
							// static field lets a later failure register a new one.
							NetWorkStateReceiver.getInstance(mContext).removeListener(AbTestRequester.getNetworkListener());
							//更新使用过的变量，允许再次被使用
							AbTestRequester.setNetworkListener(null);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Parse errors go through onFailure so they also register the retry listener
					// and report the failure.
					onFailure(call, e);
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				Logger.debug("AbTest onFailure.");
				/**
				 * 返回失败，注册网络广播；如果是网络原因引起失败，能收到网络恢复的广播，别重复注册广播
				 **/
				if (AbTestRequester.getNetworkListener() == null) {
					// Each network change builds a new requester and calls requestAbTest, which
					// repeats the opt-out and needsRequest checks.
					AbTestRequester.setNetworkListener(new NetWorkStateReceiver.OnNetworkChangeListener() {

						@Override
						public void onNetworkChanged(boolean isMobile) {
							AbTestRequester requester = new AbTestRequester(mContext);
							requester.requestAbTest();
						}
					});
					NetWorkStateReceiver.getInstance(mContext).addListener(AbTestRequester.getNetworkListener());
				}

				//网络配置请求失败的埋点
				SubscribeStatReporter.reportConfig(mContext, "3", "0", -1L);
			}
		});
	}
}
