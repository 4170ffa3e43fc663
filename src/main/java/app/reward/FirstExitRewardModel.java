/*
 * Decides whether to offer the first-exit reward. It skips subscribed users and models that have
 * never received config, then spends its single chance by clearing KEY_FIRST_EXIT and rolling
 * against the percent of the best-matching RewardConfig. Storage and rule matching come from
 * RewardModel, and getInstance lazily builds one shared model on the application context.
 */
package app.reward;

import android.content.Context;

import com.torvetec.module.common.router.subscription.ISubsService;
import com.torvetec.module.framework.base.BaseApplication;

import app.router.RouterHelper;

import java.util.Random;

/**
 * 首次退出激励
 */

public class FirstExitRewardModel extends RewardModel {

    public static FirstExitRewardModel instance;

    public static FirstExitRewardModel getInstance() {
        if (instance == null) {
            synchronized (FirstLaunchRewardModel.class) {
                if (instance == null) {
                    instance = new FirstExitRewardModel(BaseApplication.getApplication());
                }
            }
        }
        return instance;
    }

    /**
     * Once set, checkReward returns false for the rest of this instance's life, even if the roll
     * failed.
     */
    public boolean checked = false;
    public RewardConfig config;


    public FirstExitRewardModel(Context context) {
        super(context, "first_exit_reward_model20349");
    }

    @Override
    public boolean isValid() {
        boolean valid = super.isValid();
        boolean autoEnabled = getBoolean("KEY_FIRST_EXIT", true);
        return valid && autoEnabled;

    }

    @Override
    public RewardConfig getConfig() {
        if (config == null) {
            return super.getConfig();
        }
        return config;
    }

    @Override
    public boolean checkReward() {

        if (checked) {
            return false;
        }

        ISubsService subsService = RouterHelper.getService(ISubsService.class);
        if (subsService != null && subsService.isSubscribed()) {
            // 订阅了 不用处理
            return false;
        }
        if (!hasConfig()) {
            return false;
        }

        // Set only after the subscription and config checks, so those early exits leave later
        // calls free to try again.
        checked = true;

        boolean autoEnabled = getBoolean("KEY_FIRST_EXIT", true);
        if (!autoEnabled) {
            return false;
        }

        // Cleared before the switch and the roll, so a disabled switch or a failed roll still uses
        // up the chance.
        putBoolean("KEY_FIRST_EXIT", false);

        if (config == null) {
            config = getConfig();
        }

        if (config.configSwitch == 0) {
            return false;
        }


        // nextInt(100) gives 0..99, so this passes for percent of the 100 values. For example,
        // percent 30 passes on 70..99.
        int enableNum = new Random().nextInt(100);
        return enableNum >= 100 - config.percent;
    }
    @Override
    public String getKey() {
        return "unlock_first_exit";
    }
}
