/*
 * Registers the remote-config items for rating, the three reward dialogs and the edit guide, and
 * limits fetching to once per eight hours. The last fetch time lives in shared preferences behind
 * ConfigFetchTimer. fetchConfigIfDue asks the timer whether the interval has passed, and onFetched
 * stamps the current time after each fetch result, so the next eight hours are skipped.
 */
package app.launcher.reward;

import android.content.Context;

import com.torvetec.module.common.dialog.reward.RewardModelType;

import app.config.ConfigInitializer;
import app.config.ConfigItem;
import app.fivestar.FiveStarRateManager;
import app.prefs.SharedPrefsWrapper;
import app.edit.guide.EditGuideModel;

import java.util.Map;

public class RewardConfigInitializer extends ConfigInitializer {
    public RewardConfigInitializer(Context context) {
        super(context);
    }

    @Override
    public void registerItems(Context context, Map<String, ConfigItem> configItems) {
        configItems.put(FiveStarRateManager.getInstance(context).getKey(),
                FiveStarRateManager.getInstance(context));
        ConfigItem firstExitModel = RewardModelType.FIRST_EXIT.getModel();
        ConfigItem firstLaunchModel = RewardModelType.FIRST_LAUNCH.getModel();
        ConfigItem unlockPayModel = RewardModelType.UNLOCK_PAY.getModel();
        // Items are keyed by their own getKey value, so two items sharing a key would leave only
        // the one put last.
        configItems.put(firstExitModel.getKey(), firstExitModel);
        configItems.put(firstLaunchModel.getKey(), firstLaunchModel);
        configItems.put(unlockPayModel.getKey(), unlockPayModel);
        EditGuideModel editGuideModel = new EditGuideModel(this.context);
        configItems.put(editGuideModel.getKey(), editGuideModel);
    }

    @Override
    public void onFetched(Map<String, String> values) {
        super.onFetched(values);
        ConfigFetchTimer fetchTimer = new ConfigFetchTimer(context);
        // The stamp is written after the superclass has handled the values, so the interval
        // restarts only once a fetch has delivered them.
        fetchTimer.markFetched();
    }

    public void fetchConfigIfDue() {
        ConfigFetchTimer fetchTimer = new ConfigFetchTimer(context);
        if (fetchTimer.isFetchDue()) {
            fetchConfig();
        }
    }

    public static class ConfigFetchTimer extends SharedPrefsWrapper {

        public ConfigFetchTimer(Context context) {
            super(context, "config_get_model23", 0);
        }

        public boolean isFetchDue() {
            long lastTime = getLong("KEY_GET_CONFIG_TIME", 0L);
            long curTime = System.currentTimeMillis();
            // 8 * 60 * 60 * 1000 is 28,800,000 ms, eight hours, and fits in an int. With no stored
            // time the default 0 makes the first check due; the comparison is strict, so exactly
            // eight hours after a fetch is not yet due.
            return lastTime + 8 * 60 * 60 * 1000 < curTime;
        }

        public void markFetched() {
            putLong2("KEY_GET_CONFIG_TIME", System.currentTimeMillis());
        }
    }
}
