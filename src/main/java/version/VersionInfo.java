/*
 * Turns a raw version response into the record that VersionChecker caches and compares, and parses
 * the dialog settings in the response's extra string into DialogConfig. The record expires seven
 * days after it is built. dialogConfig is set only when the response reports a new version, and
 * VersionChecker.showIfNeeded shows nothing without it.
 */
package version;

import android.text.TextUtils;


import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Snapshot of one version-check response, stamped with its fetch time so isValid() can expire it.
 * versionCode holds the server's version number and is compared with the installed version code.
 */
public class VersionInfo {
    public DialogConfig dialogConfig;
    public int versionCode = -1;
    public String updateLog = null;
    /**
     * Copied from the response's suggest value; isForceUpdate() treats only 1 as forced.
     */
    public int forceUpdate;
    public String downloadUrl;
    public long fetchTime;

    public VersionInfo(app.version.VersionInfo versionResponse) {
        fetchTime = System.currentTimeMillis();

        versionCode = versionResponse.getVersionNumber();
        updateLog = versionResponse.getUpdateLog();
        forceUpdate = versionResponse.getSuggest();
        downloadUrl = versionResponse.getUrl();

        // dialogConfig stays null unless the response reports a new version.
        if (versionResponse.isHaveNewVersion()) {
            String extra = versionResponse.getExtra();
            dialogConfig = new DialogConfig(extra);

        }
    }

    public DialogConfig getDialogConfig() {
        return dialogConfig;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isForceUpdate() {
        return forceUpdate == 1;
    }

    public boolean isValid() {
        // Seven days is 604,800,000 ms, which still fits in int arithmetic.
        return System.currentTimeMillis() - fetchTime < 1000 * 60 * 60 * 24 * 7;
    }


    public static class DialogConfig {
        public int autoDialog;
        public int dialogLimit;
        public String title;
        public List<String> banners;


        public DialogConfig(String response) {
            // All backslashes are removed before parsing; a null string throws here, outside the
            // try.
            String replace = response.replace("\\", "");
            //解析result获取标题，要显示的图标数量和显示图标地址
            try {
                JSONObject jsonObject = new JSONObject(replace);

                title = jsonObject.optString("title");
                autoDialog = jsonObject.optInt("Auto_dialog");
                // Missing keys give autoDialog 0 and dialogLimit 3.
                dialogLimit = jsonObject.optInt("Dialog_limit",3);
                banners = new ArrayList<>();
                // Banner keys are tried from Banner1 up to the total key count. An object with
                // title, Auto_dialog, Banner1 and Banner2 has 4 keys, so Banner1 to Banner4 are
                // read and the two non-empty ones are kept in order.
                int length = jsonObject.length();
                for (int i = 1; i <= length; i++) {
                    String bannerI = jsonObject.optString("Banner" + i);
                    if (!TextUtils.isEmpty(bannerI)) {
                        banners.add(bannerI);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // On a parse failure the limit falls back to 3 and banners to an empty list, so
                // callers always get a non-null list.
                dialogLimit = 3;
                if (banners == null) {
                    banners = new ArrayList<>();
                }
            }
        }
    }

}
