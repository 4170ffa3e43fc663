/*
 * Stores version-check state in the private SharedPreferences file "versionModel": the fetch time,
 * the dialog show count, the force-upgrade flag and URL, and the new-version flag. VersionChecker
 * writes the time and the count to limit fetches and dialogs. Every instance is built over the
 * same file name, so values written through one instance are read by later ones.
 */
package version;

import android.content.Context;

import app.prefs.SharedPrefsWrapper;

public class VersionPrefs extends SharedPrefsWrapper {

    private static final String KEY_IS_UPGRADE = "key_version_is_upgrade";
    //后台强制更新
    private static final String KEY_IS_FORCE_UPGRADE = "key_version_is_force_upgrade";
    //是否有新的一版本
    private static final String KEY_HAS_NEW_VERSION = "key_has_new_version";
    //强制更新跳转
    private static final String KEY_FORCE_UPGRADE_REPLACE_URL = "key_version_forceupgrade_replace_url";
    //上一次多少时间更新了版本信息
    private static final String KEY_LAST_UPDATE_TIME = "version_info_last_update";
    //更新弹窗显示次数
    private static final String KEY_VERSION_DIALOG_SHOW_COUNT = "version_dialog_show_count";

    public VersionPrefs(Context context) {
        super(context, "versionModel", Context.MODE_PRIVATE);
    }


    public void setLastUpdateTime(long now) {
        putLong2(KEY_LAST_UPDATE_TIME, now);
    }

    /**
     * Returns 0 when nothing was stored, so a fresh install may get up to dialogLimit dialogs.
     */
    public int getDialogShowCount() {
        return getInt(KEY_VERSION_DIALOG_SHOW_COUNT , 0);
    }

    public String getForceUpgradeReplaceUrl() {
        // Returns null when no update URL was stored.
        return  getString(KEY_FORCE_UPGRADE_REPLACE_URL , null);
    }

    /**
     * 0 means no fetch was recorded; VersionChecker.autoCheck then requests at once.
     */
    public long getLastUpdateTime() {
       return getLong(KEY_LAST_UPDATE_TIME , 0L);
    }

    public boolean isUpgrade() {
        return getBoolean(KEY_IS_UPGRADE , false);
    }

    public boolean hasNewVersion() {
        return getBoolean(KEY_HAS_NEW_VERSION , false);
    }


    public void setForceUpgrade(boolean forceUpgrade) {
        putBoolean(KEY_IS_FORCE_UPGRADE , forceUpgrade);
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        putBoolean(KEY_HAS_NEW_VERSION , hasNewVersion);
    }

    public void setDialogShowCount(int dialogShowCount) {
        putInt2(KEY_VERSION_DIALOG_SHOW_COUNT , dialogShowCount);
    }

    public void setForceUpgradeReplaceUrl(String downloadUrl) {
        putString(KEY_FORCE_UPGRADE_REPLACE_URL , downloadUrl);
    }
}
