/*
 * Decides whether a five-star dialog and a separate rate dialog may show, with state kept in one
 * SharedPrefsWrapper store. As a ConfigItem it reports the key "star5_rating" and stores the text
 * given to setValue. shouldShowFiveStarDialog parses that text lazily through FiveStarConfig, then
 * checks subscription, stored opt-out flags, the config filters and a random proportion.
 * canShowRateDialog allows at most three rate dialogs at least eight hours apart, counted by
 * recordShow. enabled and checkEnabled latch to false for the life of the instance.
 */
package app.fivestar;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cs.bd.commerce.util.AppUtils;
import com.torvetec.module.common.router.subscription.ISubsService;
import com.torvetec.module.framework.base.BaseApplication;

import app.info.AppInfo;
import app.config.ConfigItem;
import app.router.RouterHelper;
import app.module.base.core.util.CountryUtils;
import app.prefs.SharedPrefsWrapper;

import java.util.Locale;
import java.util.Random;

public class FiveStarRateManager extends SharedPrefsWrapper implements ConfigItem {
    public static FiveStarRateManager instance;
    public FiveStarConfig config;
    public boolean enabled = true;
    public boolean checkEnabled = true;
    public Random random = new Random();

    public static FiveStarRateManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FiveStarRateManager.class) {
                if (instance == null) {
                    // Keeps the application context, so the singleton holds no caller's Activity.
                    instance = new FiveStarRateManager(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    public FiveStarRateManager(Context context) {
        super(context, "rate_me_in_gp_dialog4538_multi_process", 666);

        // A zero last_show_time triggers a copy of the show count, opt-out flag and last time from
        // the older preferences file under the same keys; if that time is also 0, the copy repeats
        // on the next construction.
        if (getLong("last_show_time", 0L) == 0) {
            SharedPreferences old = context.getSharedPreferences("rate_me_in_gp_dialog4538", Context.MODE_PRIVATE);
            putInt2("total_show_times", old.getInt("total_show_times", 0));
            putBoolean("key_permanent_not_show", old.getBoolean("key_permanent_not_show", false));
            putLong2("last_show_time", old.getLong("last_show_time", 0L));
        }
    }

    @Override
    public boolean isValid() {
        // Only the five-star opt-out counts; key_permanent_not_show, which belongs to the rate
        // dialog, does not.
        boolean permanentNotShow = getBoolean("key_five_star_permanent_not_show", false);
        return !permanentNotShow;
    }

    @Override
    public String getKey() {
        return "star5_rating";
    }

    @Override
    public void setValue(String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }

        // The cached config is not reset here, so stored text is parsed only while config is still
        // null.
        putString("key_config_json", config);
    }

    public int getTestId() {
        // 202 matches FiveStarConfig's default testId before the first parse.
        return config == null ? 202 : config.testId;
    }

    public void disableFiveStarPermanently() {
        putBoolean("key_five_star_permanent_not_show", true);
    }

    public void disableRatePermanently() {
        putBoolean("key_permanent_not_show", true);
    }

    public void onLikeClicked() {
        putBoolean("key_rate_dialog_like_click", true);
    }

    public boolean shouldShowFiveStarDialog() {
        // Subscription, the five-star opt-out and a like click all latch checkEnabled, so later
        // calls return before reading preferences or config.
        if (!checkEnabled) {
            return false;
        }
        ISubsService subsService = RouterHelper.getService(ISubsService.class);
        if (subsService != null && subsService.isSubscribed()) {
            checkEnabled = false;
            return false;
        }

        boolean permanentNotShow = getBoolean("key_five_star_permanent_not_show", false);
        if (permanentNotShow) {
            // 永久不显示
            checkEnabled = false;
            return false;
        }

        // 点击了like
        boolean rateDialogLikeClicked = getBoolean("key_rate_dialog_like_click", false);
        if (rateDialogLikeClicked) {
            checkEnabled = false;
            return false;
        }

        if (config == null) {
            config = FiveStarConfig.parse(getString("key_config_json", ""));
        }

        FiveStarConfig config = this.config;
        // An off switch returns false without latching.
        if (config.switchOn == 0) {
            return false;
        }

        int minVersion = config.minVersion;
        int maxVersion = config.maxVersion;
        int versionCode = AppUtils.getAppVersionCode(BaseApplication.getApplication());
        int isNewUser = AppInfo.getInstance().isRecentInstall() ? 1 : 0;

        String configCountry = this.config.country.toLowerCase(Locale.US);

        int from = this.config.buyType;
        int configIsNewUser = this.config.newUserType;

        // The filters are checked again because FiveStarConfig picks an is_default entry without
        // them; here the stored country is lowercased before comparing.
        if ((configCountry.equals("all") || configCountry.equals(
                CountryUtils.getCountry(BaseApplication.getApplication()).toLowerCase(Locale.US)))
                && versionCode >= minVersion && versionCode <= maxVersion
                && (from == 99 || AppInfo.getInstance().getType() == from)
                && (configIsNewUser == 99 || isNewUser == configIsNewUser)) {
            int proportion = this.config.proportion;
            // Each call draws anew: with proportion 30, draws 0 to 29 pass, about 30%; 0 never
            // passes.
            return random.nextInt(100) < proportion;
        } else {
            String log = "shouldShowFiveStarDialog: "
                    + " configCountry:" + configCountry
                    + " country:" + CountryUtils.getCountry(BaseApplication.getApplication()).toLowerCase(Locale.US)
                    + " versionCode:" + versionCode
                    + " minVersion:" + minVersion
                    + " maxVersion:" + maxVersion
                    + " configFrom:" + from
                    + " from:" + AppInfo.getInstance().getType()
                    + " configIsNewUser: " + configIsNewUser+ " isNewUser: " + isNewUser;
            return false;
        }
    }

    public boolean canShowRateDialog() {
        // 总开关 --------------------
        if (!enabled) {
            return false;
        }

        // The opt-out and the three-show cap latch enabled; the cooldown does not.
        if (getBoolean("key_permanent_not_show", false)) {
            enabled = false;
            return false;
        }

        if (getInt("total_show_times", 0) >= 3) {
            enabled = false;
            return false;
        }

        // 28,800,000 ms; a last_show_time of 0 clears it, so the first check passes.
        long coldTime = 8 * 3600 * 1000L; // 8小时间隔
        if (getLong("last_show_time", 0L) + coldTime < System.currentTimeMillis()) {
            return true;
        }

        return false;
    }

    public void recordShow() {
        // Call once per shown rate dialog: the time starts the eight-hour wait and a count of 3
        // ends later shows.
        putLong2("last_show_time", System.currentTimeMillis());
        putInt2("total_show_times", getInt("total_show_times", 0) + 1);
    }
}
