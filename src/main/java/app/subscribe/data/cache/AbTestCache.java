package app.subscribe.data.cache;

import android.content.Context;

import com.cs.bd.commerce.util.io.mp.MPSPImpl;

import app.subscribe.SubscribeSdk;
import app.subscribe.abtest.AbTest610Cache;
import app.subscribe.config.ConfigKey;

/**
 * Completes a 610 reply: the pending configs are applied and the SDK is told the config for this
 * key has loaded. The paywall texts ship with the app, so no resource download is made.
 */
public class AbTestCache {
    private final Context context;
    private final ConfigKey configKey;

    public AbTestCache(Context context, ConfigKey configKey) {
        this.context = context;
        this.configKey = configKey;
    }

    /** True when the stored paywall texts are older than the 610 refresh period. */
    public boolean canRequest() {
        long last = MPSPImpl.getSharedPreferences(context, "subscribeSdkCfg", Context.MODE_PRIVATE)
                .getLong("SplashResourses_last_request_time", 0);
        return System.currentTimeMillis() - last > 28200000L;
    }

    public void request() {
        AbTest610Cache.updateByRepJson(context);
        SubscribeSdk.getInstance(context).onCfgLoaded(configKey);
    }
}
