/*
 * Turns a JSON rule list into one FiveStarConfig for this device. parse sends empty text to the
 * no-argument constructor and sends anything else to parseConfig. parseConfig reads the device
 * country, version code, AppInfo type and recent-install flag once, scores each entry under
 * "Content" against them, and builds the config from the highest-scoring entry. Fields are read
 * through getIntOrDefault and getStringOrDefault, which fall back to a default when a key is
 * absent, JSON null or unreadable. Instances are immutable; FiveStarRateManager stores the JSON
 * text, parses it lazily and checks the chosen fields again.
 */
package app.fivestar;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;

import com.cs.bd.commerce.util.AppUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvetec.module.framework.base.BaseApplication;

import app.info.AppInfo;
import app.module.base.core.util.CountryUtils;

import java.util.Locale;

public class FiveStarConfig {
    /**
     * Zero means off, and FiveStarRateManager returns false while it is zero.
     */
    public final int switchOn;
    public final int buyType;
    public final String country;
    /**
     * Percentage chance compared against Random.nextInt(100) in FiveStarRateManager; 100 passes
     * every draw.
     */
    public final int proportion;
    public final int minVersion;
    public final int maxVersion;
    public final int newUserType;
    public final int testId;

    public FiveStarConfig(int switchOn,
                          int buyType,
                          String country,
                          int proportion,
                          int minVersion,
                          int maxVersion,
                          int newUserType,
                          int testid) {
        this.switchOn = switchOn;
        this.buyType = buyType;
        this.country = country;
        this.proportion = proportion;
        this.minVersion = minVersion;
        this.maxVersion = maxVersion;
        this.newUserType = newUserType;
        this.testId = testid;
    }

    public static FiveStarConfig parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return new FiveStarConfig();
        }
        return parseConfig(json);
    }

    public static int getIntOrDefault(JsonObject obj, String key, int defaultValue) {
        JsonElement e = obj.get(key);
        if (e == null || e.isJsonNull()) return defaultValue;
        try {
            // When the value can't be read as an int, for example the string "abc", the exception
            // is logged and the default is returned.
            return e.getAsInt();
        } catch (Exception ex) {
            Log.e("FiveStarConfig", "gsonGetAsInt: ", ex);
            return defaultValue;
        }
    }

    public static String getStringOrDefault(JsonObject obj, String key, String defaultValue) {
        JsonElement e = obj.get(key);
        if (e == null || e.isJsonNull()) return defaultValue;
        try {
            return e.getAsString();
        } catch (Exception ex) {
            Log.e("FiveStarConfig", "gsonGetAsInt: ", ex);
            return defaultValue;
        }
    }

    public static FiveStarConfig parseConfig(String json) {
        // Text that is not a JSON object throws out of parse; only empty text falls back to
        // defaults.
        JsonObject root = (JsonObject) new JsonParser().parse(json);
        JsonArray content = root.getAsJsonArray("Content");
        // Device values are read once before the loop, so every entry is scored against the same
        // snapshot.
        String country = CountryUtils.getCountry(BaseApplication.getApplication()).toLowerCase(Locale.US);
        int versionCode = AppUtils.getAppVersionCode(BaseApplication.getApplication());
        int from = AppInfo.getInstance().getType();
        boolean isNewUser = AppInfo.getInstance().isRecentInstall();

        // Maps entry index to score and holds only entries that passed every filter; rejected
        // entries leave through continue.
        SparseIntArray map = new SparseIntArray();

        for (int i = 0; i < content.size(); i++) {
            JsonObject obj = content.get(i).getAsJsonObject();
            int isDefault = getIntOrDefault(obj, "is_default", 0);
            // A default entry bypasses every filter and enters with score 0, so it wins only if
            // nothing scores higher and no earlier entry also scores 0.
            if (isDefault == 1) {
                // 默认值记为0
                map.put(i, 0);
                continue;
            }
            String configCountry = getStringOrDefault(obj, "country", "all");
            int minVersion = getIntOrDefault(obj, "version_min", 0);
            int maxVersion = getIntOrDefault(obj, "version_max", 999);
            int configFrom = getIntOrDefault(obj, "is_buy", 99);
            int configIsNewUser = getIntOrDefault(obj, "is_new_user", 99);

            // Each matched criterion sets its own bit (country 8, version 4, buy type 2, new user
            // 1), so OR works as a sum and a country match outranks any mix of the others.
            // Example: matching country, version in range, is_buy 99 and is_new_user 1 on a recent
            // install give 8|4|0|1 = 13, which beats an "all" entry matching the rest at 4|2|1 =
            // 7.
            int score = 0;

            // country
            if (configCountry.equals("all")) {
                // "all" passes without weight; any other value must equal the lowercased device
                // country, or the entry is dropped.
                score = 0;
                String log = "setup: country match" + configCountry;
            } else if (configCountry.equals(country)) {
                score = 8;
                String log = "setup: country match" + configCountry;
            } else {
                String log = "setup: country not match configCountry: " + configCountry + " country: " + country;
                continue;
            }

            // version
            if (versionCode >= minVersion && versionCode <= maxVersion) {
                // match
                score = score | 4;
            } else {
                // The inclusive version range is required; with both bounds absent it is 0 to 999.
                continue;
            }

            // from
            if (configFrom == 99) {
                // 99, which is also the default when is_buy is absent, matches any AppInfo type.
                score = score | 0;
                String log = "setup: userType match" + configFrom;
            } else if (from == configFrom) {
                score = score | 2;
                String log = "setup: userType match" + configFrom;
            } else {
                String log = "setup: userType not match userType: " + from + " configUserType: " + configFrom;
                continue;
            }

            // isNewUser
            if(configIsNewUser == 99) {
                score = score | 0;
                String log = "setup: isNewUser match" + configIsNewUser;
            } else if((configIsNewUser == 1 && isNewUser) || (configIsNewUser == 0 && !isNewUser)){
                // 1 requires a recent install and 0 requires its absence; any other value besides
                // 99 rejects the entry.
                score = score | 1;
                String log = "setup: isNewUser match" + configIsNewUser;
            } else  {
                String log = "setup: isNewUser not match configIsNewUser: " + configIsNewUser + " isNewUser: " + isNewUser;
                continue;
            }

            map.put(i, score);
        }

        if (map.size() == 0) {
            return new FiveStarConfig();
        }

        // Starting at -1 lets a score of 0 win, and the strict comparison keeps the lowest index
        // on ties. Example: scores {0:0, 2:4, 3:4} select index 2.
        int maxMatch = -1;
        int maxMatchIndex = 0;

        for (int i = 0; i < map.size(); i++) {
            int key = map.keyAt(i);
            int value = map.get(key);
            if (value > maxMatch) {
                maxMatch = value;
                maxMatchIndex = key;
            }
        }

        JsonObject matchedConfig = content.get(maxMatchIndex).getAsJsonObject();
        String log = "setup: " + matchedConfig;
        String log2 = "setup: " + map;

        // The winning entry is read with the same defaults as the no-argument constructor, so a
        // chosen entry without "switch" stays off.
        return new FiveStarConfig(
                getIntOrDefault(matchedConfig, "switch", 0),
                getIntOrDefault(matchedConfig, "is_buy", 99),
                getStringOrDefault(matchedConfig, "country", "all"),
                getIntOrDefault(matchedConfig, "proportion", 100),
                getIntOrDefault(matchedConfig, "version_min", 0),
                getIntOrDefault(matchedConfig, "version_max", 999),
                getIntOrDefault(matchedConfig, "is_new_user", 99),
                getIntOrDefault(matchedConfig, "testid", 202)
        );
    }

    /**
     * Used for empty text or when no entry survives; switchOn 0 keeps the dialog off.
     */
    public FiveStarConfig() {
        switchOn = 0;
        buyType = 99;
        country = "all";
        proportion = 100;
        minVersion = 0;
        maxVersion = 999;
        newUserType = 99;
        testId = 202;
    }
}
