/*
 * Decides on each call whether to offer the reward for unlocking the paid feature. It needs stored
 * rules and a non-subscribed user, then rolls against the percent of the best-matching rule. It
 * keeps no one-time flag, so it can pass on many calls, and getInstance lazily builds one shared
 * model on the application context.
 */
package app.reward;

import android.content.Context;

import com.torvetec.module.common.router.subscription.ISubsService;
import com.torvetec.module.framework.base.BaseApplication;

import app.router.RouterHelper;

import java.util.Random;

/**
 * 解锁订阅功能的激励
 */

public class UnlockPayRewardModel extends RewardModel {
    public static UnlockPayRewardModel instance;

    public static UnlockPayRewardModel getInstance() {
        if (instance == null) {
            synchronized (FirstLaunchRewardModel.class) {
                if (instance == null) {
                    instance = new UnlockPayRewardModel(BaseApplication.getApplication());
                }
            }
        }
        return instance;
    }

    /**
     * Set on the first call that reaches matching and kept from then on, even after setValue
     * stores new rules.
     */
    public RewardConfig config;

    public UnlockPayRewardModel(Context context) {
        super(context, "unlock_pay_reward_model234");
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
        if (!hasConfig()) {
            return false;
        }
        ISubsService subsService = RouterHelper.getService(ISubsService.class);
        if (subsService != null && subsService.isSubscribed()) {
            // 订阅了 不用处理
            return false;
        }

        if (config == null) {
            config = getConfig();
        }

        if (config.configSwitch == 0) {
            return false;
        }


        // Passes for percent of the 100 possible values. For example, percent 50 passes on
        // 50..99.
        int enableNum = new Random().nextInt(100);
        return enableNum >= 100 - config.percent;
    }
    @Override
    public String getKey() {
        return "unlock_pay_function";
    }
}
