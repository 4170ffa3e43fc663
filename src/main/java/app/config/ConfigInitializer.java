/*
 * Keeps remote config items by key and fills them from one HTTP request. The subclass registers
 * its items during construction. fetchConfig joins the keys of the valid items into a comma list,
 * sends it, and parses the JSON reply into a string map for onFetched, which sets each value on
 * the item with that key. Failures are only logged, and items keep the values they had.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.core.httpclient.HttpClient;
import app.core.httpclient.ResponseCallback;
import app.core.httpclient.call.Call;
import app.core.httpclient.request.Request;
import app.core.httpclient.response.Response;
import app.net.request.ApiConfig;
import app.util.log.LogUtils;

/**
 * Fetches the remote config: a GET of /remote/config on the API server with the keys of the valid
 * registered items, answered by {"key":"value",...}. Each value is handed to the item of its key.
 */
public abstract class ConfigInitializer {
    public Context context;
    /**
     * A LinkedHashMap keeps registration order, so the keys go out in that order.
     */
    public final Map<String, ConfigItem> configItems = new LinkedHashMap<>();

    public ConfigInitializer(Context context) {
        this.context = context;
        // This runs inside the base constructor, so an override executes before the subclass's own
        // field initialisers have run.
        registerItems(context, configItems);
    }

    public abstract void registerItems(Context context, Map<String, ConfigItem> configItems);

    public void onFetched(Map<String, String> values) {
        for (Map.Entry<String, String> value : values.entrySet()) {
            ConfigItem item = configItems.get(value.getKey());
            // Keys the server sends that no item claims are ignored. Items the reply leaves out
            // keep their current value.
            if (item != null) {
                item.setValue(value.getValue());
            }
        }
    }

    public void fetchConfig() {
        StringBuilder keys = new StringBuilder();
        for (ConfigItem item : configItems.values()) {
            if (item.isValid()) {
                // With valid items "ab" and "cd" and an invalid "ef", the keys param becomes
                // "ab,cd".
                keys.append(keys.length() > 0 ? "," : "").append(item.getKey());
            }
        }
        if (keys.length() == 0) {
            // With no valid item, no request is sent at all.
            return;
        }
        Request request = new Request.RequestBuilder()
                .setBaseUrl(ApiConfig.baseUrl)
                .setPath("/remote/config")
                .addParam("keys", keys.toString())
                .build();
        HttpClient.getInstance().execute(new Call(request, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                // A non-success status or an empty body drops the whole fetch, and no item
                // changes.
                if (!response.isSuccessful() || TextUtils.isEmpty(response.getBody())) {
                    LogUtils.logError("RemoteConfig", "fetch failed: " + response.getStatusCode());
                    return;
                }
                Map<String, String> values = new HashMap<>();
                try {
                    JSONObject json = new JSONObject(response.getBody());
                    Iterator<String> names = json.keys();
                    while (names.hasNext()) {
                        String name = names.next();
                        // optString returns the text form of any value, so 5 becomes "5" and a
                        // nested object becomes its JSON text.
                        values.put(name, json.optString(name));
                    }
                } catch (Exception e) {
                    // Values are parsed into a local map first, so a malformed reply applies
                    // nothing rather than a part of it.
                    LogUtils.logError("RemoteConfig", "bad config: " + e);
                    return;
                }
                onFetched(values);
            }

            @Override
            public void onError(Exception e) {
                LogUtils.logError("RemoteConfig", "fetch failed: " + e);
            }
        }));
    }
}
