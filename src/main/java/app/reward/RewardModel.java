/*
 * Base for the reward models. setValue stores the raw rule JSON with the time it arrived, and
 * isValid reports whether a day has passed since then for a non-subscribed user. getConfig parses
 * the stored rules and returns the one that best fits this install, while subclasses add
 * checkReward and getKey.
 */
package app.reward;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.cs.bd.commerce.util.AppUtils;
import com.torvetec.module.common.router.subscription.ISubsService;
import com.torvetec.module.framework.base.BaseApplication;

import app.config.ConfigItem;
import app.info.AppInfo;
import app.prefs.SharedPrefsWrapper;
import app.router.RouterHelper;
import app.module.base.core.util.CountryUtils;

import java.util.List;
import java.util.Locale;

/**
 * 激励模块配置类
 */

public abstract class RewardModel extends SharedPrefsWrapper implements ConfigItem {
    public RewardModel(Context context, String name) {
        super(context, name, 666);
    }

    @Override
    public boolean isValid() {
        ISubsService subsService = RouterHelper.getService(ISubsService.class);
        long lastGetConfigTime = getLong("KEY_LAST_GET_CONFIG_TIME", 0L);
        // 配置缓存一天
        return lastGetConfigTime + 86400000L < System.currentTimeMillis() && (subsService == null || (!subsService.isSubscribed()));
    }

    @Override
    public void setValue(String value) {
        if (TextUtils.isEmpty(value)) {
            // An empty value keeps the earlier rules and timestamp, so hasConfig does not change.
            return;
        }
        putString("KEY_CONFIG", value);
        putLong2("KEY_LAST_GET_CONFIG_TIME", System.currentTimeMillis());
    }

    public RewardConfig getConfig(){
        String config = getString("KEY_CONFIG", "");
        List<RewardConfig> configs = RewardConfig.parseList(config);

        int isBuy = AppInfo.getInstance().getEnabled() ? 1 : 0;
        // Lower-cased with Locale.US, so rule countries must be written in lower case to match.
        String country =  CountryUtils.getCountry(BaseApplication.getApplication()).toLowerCase(Locale.US);

        int version =  AppUtils.getAppVersionCode(BaseApplication.getApplication());

        int teldeVex = AppInfo.getInstance().getType();

        SparseIntArray matchCountryIndex= new SparseIntArray();

        for (int i = 0; i < configs.size(); i++) {
            RewardConfig config1 = configs.get(i);
            int configLuckScore = 0;

            if(!(config1.isBuy == isBuy)) {
                continue;
            }


            // Scores are bit flags: 8 for any country match, 4 more for the exact country, 2 for
            // the version range and 1 for the exact channel. So exact country with channel 99
            // scores 14 and beats "all" with the exact channel at 11.
            if(config1.country.contains(country)){
                configLuckScore = configLuckScore|8|4;
            }else if(config1.country.contains("all")){
                configLuckScore = configLuckScore|8;
            }else{
                continue;
            }

            if(!(version >= config1.minVersion && version <= config1.maxVersion)) {
                continue;
            }
            configLuckScore = configLuckScore|2;

            if(config1.teldeVex.contains(teldeVex)){
                configLuckScore = configLuckScore|1|0;
            }else if(config1.teldeVex.contains(99)){
                configLuckScore = configLuckScore|0;
            }else{
                continue;
            }

            matchCountryIndex.put(i, configLuckScore);
        }


        if(matchCountryIndex.size() == 0 ){
            // The fallback rule has switch 0, so every checkReward here then returns false.
            return new RewardConfig();
        }

        // 取匹配分数最高的配置
        int indexMaxScore = -1;
        int indexMaxKey = 0;
        for (int i = 0; i < matchCountryIndex.size(); i++) {
            int key = matchCountryIndex.keyAt(i);
            // Only a strictly higher score replaces the best, and SparseIntArray keys run in
            // ascending index order, so ties go to the earliest rule in the array.
            if(matchCountryIndex.get(key)>indexMaxScore){
                indexMaxScore = matchCountryIndex.get(key);
                indexMaxKey = key;
            }
        }

        return configs.get(indexMaxKey);
    }

    public boolean hasConfig() {
        return getLong("KEY_LAST_GET_CONFIG_TIME", 0L) != 0L;
    }

    public abstract boolean checkReward();
}
