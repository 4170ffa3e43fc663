/*
 * Persists the SDK's request settings in one preferences file and reads them back, holding the
 * config key in memory after its first read. setConfigKey writes to both the field and the prefs,
 * so getConfigKey and getDataParams agree with what was last set. The install time is written
 * once, while the upgrade flag and device id are overwritten on each call.
 */
package app.subscribe.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.cs.bd.commerce.util.io.mp.MPSPImpl;

import app.subscribe.config.ConfigKey;

/**
 * The SDK's request settings kept in the "subscribeSdkCfg" prefs: the config key, the upgrade
 * flag, the first request (install) time and the device id.
 */
public class AbTestConfig {
    private final SharedPreferences sp;
    private ConfigKey configKey;

    public AbTestConfig(Context context) {
        sp = MPSPImpl.getSharedPreferences(context, "subscribeSdkCfg", Context.MODE_PRIVATE);
    }

    public ConfigKey getConfigKey() {
        if (configKey == null) {
            // Prefs cannot hold a null int, so Integer.MIN_VALUE stands for an absent userFrom and
            // is turned back into null here.
            int userFrom = sp.getInt("cfg_user_from", Integer.MIN_VALUE);
            configKey = new ConfigKey(sp.getString("cfg_teldevex", null), userFrom == Integer.MIN_VALUE ? null : userFrom);
        }
        return configKey;
    }

    public void setConfigKey(ConfigKey configKey) {
        this.configKey = configKey;
        SharedPreferences.Editor editor = sp.edit().putString("cfg_teldevex", configKey.getTeldeVex());
        // A null userFrom removes the key, so the next cold read yields null again instead of an
        // old number.
        if (configKey.getUserFrom() == null) {
            editor.remove("cfg_user_from");
        } else {
            editor.putInt("cfg_user_from", configKey.getUserFrom());
        }
        editor.apply();
    }

    public void setUtmSource(ConfigKey configKey) {
        if (configKey != null) {
            setConfigKey(configKey);
        }
    }

    public void setAbTestParam(boolean upgrade) {
        sp.edit().putBoolean("cfg_upgrade", upgrade).apply();
    }

    /** Keeps the first known install time; later calls do not move it. */
    public void setAbTestOption(long installTime) {
        if (!sp.contains("cfg_request_time")) {
            // A zero or negative installTime falls back to now. E.g. setAbTestOption(0) followed
            // by setAbTestOption(5000) keeps the first call's current time and ignores 5000.
            sp.edit().putLong("cfg_request_time", installTime > 0 ? installTime : System.currentTimeMillis()).apply();
        }
    }

    public boolean isUpgrade() {
        return sp.getBoolean("cfg_upgrade", false);
    }

    public long getRequestTime() {
        // Before any time is stored, each call returns the current time, so the value keeps moving
        // until setAbTestOption has run.
        return sp.getLong("cfg_request_time", System.currentTimeMillis());
    }

    public void saveDeviceId(String id) {
        sp.edit().putString("cfg_device_id", id).apply();
    }

    public String getSavedDeviceId() {
        return sp.getString("cfg_device_id", "");
    }

    public DataParams getDataParams() {
        return new DataParams(getConfigKey().getTeldeVex(), getConfigKey().getUserFrom());
    }

    /** The key the cached configs were requested with: teldeVex and userFrom. */
    public static class DataParams {
        private final String firstParam;
        private final Integer secondParam;

        DataParams(String firstParam, Integer secondParam) {
            this.firstParam = firstParam;
            this.secondParam = secondParam;
        }

        public String getFirstParam() {
            return firstParam;
        }

        public Integer getSecondParam() {
            return secondParam;
        }
    }
}
