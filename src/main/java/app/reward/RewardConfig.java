/*
 * Holds one reward rule as final fields read from a JSON object, with a fixed fallback for any key
 * that is missing, null or of the wrong type. The no-argument constructor gives those fallbacks as
 * a whole rule, with switch 0. parseList turns the "Content" array of a config document into rules
 * in array order, which RewardModel.getConfig then filters and scores.
 */
package app.reward;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RewardConfig {

    public final int configSwitch; // "switch"
    public final int isBuy; // "is_buy"
    /**
     * From unlock_cnt; FirstLaunchRewardModel only rolls when this is 1 or 2.
     */
    public final int unlockCnt;
    /**
     * Chance out of 100 in checkReward: 100 or more always passes, and 0 or less never does.
     */
    public final int percent;
    /**
     * Tokens are compared exactly as written against the lower-cased device country or "all".
     */
    public final List<String> country;
    public final int minVersion;
    public final int maxVersion;
    /**
     * Built from buy_channel; getConfig treats 99 in this list as matching any channel.
     */
    public final List<Integer> teldeVex;

    public final int testId;
    public final int showType; // "show_type"
    public final int unlockMode; // "unlock_mode"

    public RewardConfig() {
        this.configSwitch = 0;
        this.isBuy = 0;
        this.unlockCnt = 1;
        this.percent = 100;
        this.country = Collections.singletonList("all");
        this.minVersion = 0;
        this.maxVersion = 999;
        this.teldeVex = Collections.singletonList(99);
        this.testId = 0;
        this.showType = 0;
        this.unlockMode = 0;
    }

    public final List<String> splitCountries(String str) {
        String[] countries;
        // Any run of spaces or commas separates tokens, so "us, gb,de" becomes [de, gb, us] after
        // sorting.
        countries = str.split("[\\s,]+");
        // 排序一下
        Arrays.sort(countries);
        return new ArrayList<>(Arrays.asList(countries));
    }

    public final List<Integer> splitBuyChannels(String str) {
        String[] teldeVexStrs;
        teldeVexStrs = str.split("[\\s,]+");
        ArrayList<Integer> buyChannels = new ArrayList<>();
        for (String teldeVexStr : teldeVexStrs) {
            // Tokens that are not integers are logged and dropped, so "1, x, 3" gives [1, 3]. A
            // string with no valid number gives an empty list, which matches no channel, not even
            // 99.
            try {
                buyChannels.add(Integer.valueOf(teldeVexStr));
            } catch (Exception exception) {
                Log.e("RewardConfig", "getNum: ", exception);
            }
        }
        return buyChannels;
    }

    public final int getIntOrDefault(JsonObject jsonObject, String key, int defValue) {
        JsonElement jsonElement = jsonObject.get(key);
        if (jsonElement == null || jsonElement.isJsonNull()) {
            return defValue;
        } else {
            try {
                // A value Gson cannot turn into an int, such as a word or an object, falls back to
                // defValue.
                return jsonElement.getAsInt();
            } catch (Exception exception) {
                Log.e("RewardConfig", "gsonGetAsInt: ", exception);
                return defValue;
            }
        }
    }

    public final String getStringOrDefault(JsonObject jsonObject, String key, String defValue) {
        JsonElement jsonElement = jsonObject.get(key);
        if (jsonElement == null || jsonElement.isJsonNull()) {
            return defValue;
        } else {
            try {
                return jsonElement.getAsString();
            } catch (Exception exception) {
                Log.e("RewardConfig", "gsonGetAsInt: ", exception);
                return defValue;
            }
        }
    }

    @Override
    public String toString() {
        return "RewardConfig{" +
                "configSwitch=" + configSwitch +
                ", isBuy=" + isBuy +
                ", unlockCnt=" + unlockCnt +
                ", percent=" + percent +
                ", country=" + country +
                ", minVersion=" + minVersion +
                ", maxVersion=" + maxVersion +
                ", teldeVex=" + teldeVex +
                ", testId=" + testId +
                '}';
    }

    public static List<RewardConfig> parseList(String json) {
        List<RewardConfig> rewardConfigs = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return rewardConfigs;
        }
        // Unlike the field helpers, this has no fallback: a root that is not an object, a missing
        // "Content" array or an element that is not an object throws.
        JsonObject jsonObject = (JsonObject) new JsonParser().parse(json);
        JsonArray jsonArray = jsonObject.getAsJsonArray("Content");
        for (int i = 0; i < jsonArray.size(); i++) {
            RewardConfig config = new RewardConfig(jsonArray.get(i).getAsJsonObject());
            rewardConfigs.add(config);
        }
        return rewardConfigs;
    }

    public RewardConfig(JsonObject object) {
        // Each key falls back on its own, so {"switch":1} gives an enabled rule with percent 100,
        // versions 0..999, country "all" and channel 99.
        this.configSwitch = getIntOrDefault(object, "switch", 0);
        this.isBuy = getIntOrDefault(object, "is_buy", 0);
        this.minVersion = getIntOrDefault(object, "version_min", 0);
        this.maxVersion = getIntOrDefault(object, "version_max", 999);
        this.unlockCnt = getIntOrDefault(object, "unlock_cnt", 1);
        this.percent = getIntOrDefault(object, "percent", 100);
        this.testId = getIntOrDefault(object, "testid", 0);
        this.showType = getIntOrDefault(object, "show_type", 0);
        this.unlockMode = getIntOrDefault(object, "unlock_mode", 0);

        String countryStr = getStringOrDefault(object, "country", "all");
        this.country = splitCountries(countryStr);

        JsonElement teldeVexJsonElement = object.get("buy_channel");
        // 缺少 buy_channel 或不是基本类型时使用默认值
        JsonPrimitive primitive = teldeVexJsonElement != null && teldeVexJsonElement.isJsonPrimitive()
                ? teldeVexJsonElement.getAsJsonPrimitive() : null;
        // A number gives one channel, so 3 gives [3], and a string is split, so "1,2" gives [1,
        // 2]. A boolean primitive falls to the default like a missing key.
        if (primitive != null && primitive.isNumber()) {
            this.teldeVex = Collections.singletonList(primitive.getAsInt());
        } else if (primitive != null && primitive.isString()) {
            String teldeVexStr = primitive.getAsString();
            this.teldeVex = splitBuyChannels(teldeVexStr);
        } else {
            this.teldeVex = Collections.singletonList(99);
        }
    }
}
