/*
 * Mirrors the first-exit model with its own KEY_FIRST_LAUNCH flag, but also gives way to first
 * exit: once the flag is cleared, it returns false whenever the model given for
 * RewardModelType.FIRST_EXIT has a config switch of 1. It only rolls for rules whose unlockCnt is
 * 1 or 2. getInstance lazily builds one shared model on the application context.
 */
package app.reward;

import android.content.Context;

import com.torvetec.module.common.dialog.reward.RewardModelType;
import com.torvetec.module.common.router.subscription.ISubsService;
import com.torvetec.module.framework.base.BaseApplication;

import app.router.RouterHelper;

import java.util.Random;

/**
 * 首次启动激励
 */
public class FirstLaunchRewardModel extends RewardModel {
    public static FirstLaunchRewardModel instance;

    public static FirstLaunchRewardModel getInstance() {
        if (instance == null) {
            synchronized (FirstLaunchRewardModel.class) {
                if (instance == null) {
                    instance = new FirstLaunchRewardModel(BaseApplication.getApplication());
                }
            }
        }
        return instance;
    }

    public boolean checked = false;
    /**
     * Filled on the first full check and then returned by getConfig in place of new matching.
     */
    public RewardConfig config;

    public FirstLaunchRewardModel(Context context) {
        super(context, "first_launch_reward_model890");
    }

    @Override
    public boolean isValid() {
        boolean valid = super.isValid();
        // Once checkReward has cleared the flag, this model stops reporting valid whatever the
        // base check says.
        boolean autoEnabled = getBoolean("KEY_FIRST_LAUNCH", true);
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

        checked = true;

        boolean autoEnabled = getBoolean("KEY_FIRST_LAUNCH", true);
        if (!autoEnabled) {
            return false;
        }

        // Cleared before the first-exit, switch and unlockCnt checks, so any of them ending the
        // call still uses up the launch chance.
        putBoolean("KEY_FIRST_LAUNCH", false);

        // 如果 首次退出开关打开，则不要处理
        if(RewardModelType.FIRST_EXIT.getModel().getConfig().configSwitch ==1){
            return false;
        }

        if (config == null) {
            config = getConfig();
        }

        if (config.configSwitch == 0) {
            return false;
        }

        /*
        * unlock_cnt 为 1 或 2 时才随机判断 percent，否则不处理
        */
        if(config.unlockCnt != 1 && config.unlockCnt!= 2){
            // A rule without unlock_cnt defaults to 1 and still rolls, while unlock_cnt 3 stops
            // here.
            return false;
        }


        int enableNum = new Random().nextInt(100);
        // The range is 0..99, so this passes for percent values. For example, percent 100
        // passes on 0..99.
        return enableNum >= 100 - config.percent;
    }
    @Override
    public String getKey() {
        return "unlock_first_launch";
    }
}
