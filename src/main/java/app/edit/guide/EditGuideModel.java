/*
 * Stores the remote edit-guide config and picks the rule that fits this install. setValue saves
 * the raw JSON and a fetch time in the edit_guide_config preferences. getMatchedConfig reads it
 * back, parses the Content array into EditGuideConfig items, and tests each against the buyer
 * flag, app version code, country and AppInfo type. When nothing is stored, parsing fails or no
 * rule matches, it returns a default with the switch off.
 */
package app.edit.guide;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.cs.bd.commerce.util.AppUtils;
import com.torvetec.module.framework.base.BaseApplication;

import app.config.ConfigItem;
import app.module.base.core.util.CountryUtils;
import app.info.AppInfo;
import app.prefs.SharedPrefsWrapper;
import app.util.log.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditGuideModel extends SharedPrefsWrapper implements ConfigItem {

    public EditGuideModel(Context context) {
        super(context, "edit_guide_config", 0);
    }

    @Override
    public String getKey() {
        return "edit_movedup";
    }

    @Override
    public void setValue(String value) {
        LogUtils.logTrace("EditGuideModel", "Get config = " + value);
        // An empty value is ignored, so the last stored config and time stay in place.
        if (TextUtils.isEmpty(value)) {
            return;
        }

        putString("KEY_CONFIG", value);
        putLong2("KEY_LAST_GET_CONFIG_TIME", System.currentTimeMillis());
    }

    @Override
    public boolean isValid() {
        return true;
    }

    public EditGuideConfig getMatchedConfig() {
        List<EditGuideConfig> configList = null;
        try {
            // Nothing stored yields an empty string, which JSONObject rejects; the catch then
            // leaves configList null and the default is used.
            configList = parseConfigList(getString("KEY_CONFIG", ""));
        } catch (JSONException e) {
            LogUtils.logError("EditGuideModel", "Parse config fail, return default config.");
        }
        EditGuideConfig config = null;
        if (configList != null && !configList.isEmpty()) {
            AppInfo appInfo = AppInfo.getInstance();
            Application application = BaseApplication.getApplication();
            int version = AppUtils.getAppVersionCode(application);
            for (EditGuideConfig c : configList) {
                // Every test must pass. A null or empty country or type list counts as matching
                // any value.
                if (c.isBuyUser() == appInfo.getEnabled() && c.getMinVersion() <= version && c.getMaxVersion() >= version
                        && (c.getCountryList() == null || c.getCountryList().isEmpty() || c.getCountryList().contains(CountryUtils.getCountry(application).toLowerCase(Locale.US)))
                        && (c.getTeldeVexList() == null || c.getTeldeVexList().isEmpty() || c.getTeldeVexList().contains(appInfo.getType()))) {
                    // Given matching rules A (scheme 1) then B (scheme 0), A is held first, then B
                    // replaces it and ends the loop. With two scheme-1 matches, the first is kept.
                    if (c.getDefaultScheme() == 0) {
                        config = c;
                        break;
                    } else if (config == null) {
                        config = c;
                    }
                } else if (LogUtils.isEnabled()) {
                    StringBuilder builder = new StringBuilder("This config NOT match: config = " + c);
                    builder.append("\n");
                    if (c.isBuyUser() != appInfo.getEnabled()) {
                        builder.append("is4BuyUser NOT match, local is4BuyUser = " + appInfo.getEnabled());
                    }

                    if (c.getMinVersion() > version || c.getMaxVersion() < version) {
                        builder.append("version NOT match, local version = " + version);
                    }

                    if (c.getCountryList() != null && !c.getCountryList().isEmpty() && !c.getCountryList().contains(
                            CountryUtils.getCountry(application).toLowerCase(Locale.US))) {
                        builder.append("country NOT match, local country = " + CountryUtils.getCountry(application).toLowerCase(Locale.US));
                    }

                    if (c.getTeldeVexList() != null && !c.getTeldeVexList().isEmpty() && !c.getTeldeVexList().contains(appInfo.getType())) {
                        builder.append("buychannle NOT match, local buychannle = " + appInfo.getType());
                    }
                    LogUtils.logError("EditGuideModel", builder.toString());
                }
            }
        }
        if (config == null) {
            LogUtils.logTrace("EditGuideModel", "Match config fail, return default config.");
            config = createDefaultConfig();
        }
        LogUtils.logTrace("EditGuideModel", "Final config = " + config);
        return config;
    }

    /**
     * Leaves the versions at 0 and the lists null; callers should read only isSwitchOn from it.
     */
    public final EditGuideConfig createDefaultConfig() {
        EditGuideConfig config = new EditGuideConfig();
        config.setSwitchOn(false);
        return config;
    }

    /**
     * Throws JSONException only when the top level is not a JSON object. A missing or empty
     * Content array gives an empty list.
     */
    public final List<EditGuideConfig> parseConfigList(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        List<EditGuideConfig> configList = new ArrayList<>();
        JSONArray configArray = jsonObject.optJSONArray("Content");
        if (configArray != null && configArray.length() > 0) {
            for (int i = 0; i < configArray.length(); i++) {
                JSONObject itemJson = configArray.optJSONObject(i);
                EditGuideConfig config = new EditGuideConfig();
                config.setBuyUser(itemJson.optInt("is_buy") == 1);
                // Any nonzero or missing value is folded to 1, except that a missing key reads as
                // 0 through optInt.
                config.setDefaultScheme(itemJson.optInt("default_scheme") == 0 ? 0 : 1);
                config.setSwitchOn(itemJson.optInt("is_on") == 1);
                String countryItem = itemJson.optString("country", null);
                List<String> countryList = new ArrayList<>();
                if (!TextUtils.isEmpty(countryItem)) {
                    // Items are not trimmed or lower-cased, so "us,ca" matches but "US, ca"
                    // matches neither for US nor for ca.
                    String[] countryArray = countryItem.split(",");
                    for (String country : countryArray) {
                        countryList.add(country);
                    }
                }
                config.setCountryList(countryList);
                config.setMinVersion(itemJson.optInt("version_min", 0));
                // Absent bounds cover every version, from 0 up to Integer.MAX_VALUE.
                config.setMaxVersion(itemJson.optInt("version_max", Integer.MAX_VALUE));
                String teldeVex = itemJson.optString("buy_channel", null);
                List<Integer> buyChannleList = new ArrayList<>();
                if (!TextUtils.isEmpty(teldeVex)) {
                    String[] teldeVexIdArray = teldeVex.split(",");
                    for (String channelId : teldeVexIdArray) {
                        // For "12,ab, 3" only 12 is kept: "ab" and " 3" fail the digits-only
                        // check.
                        if (!TextUtils.isEmpty(channelId) && TextUtils.isDigitsOnly(channelId)) {
                            buyChannleList.add(Integer.valueOf(channelId));
                        }
                    }
                }
                config.setTeldeVexList(buyChannleList);
                configList.add(config);
            }
        }
        return configList;
    }
}
