/*
 * Wraps the private 19_log preferences that pace the 19 upload: the last upload time in millis, 0
 * when never set, and a flag marking that the one-off delayed first upload has been done.
 */
package app.teldevex;

import android.content.Context;

import app.prefs.SharedPrefsWrapper;

/**
 * TeldeVex SharedPreferences
 */
public class TeldeVexPrefs extends SharedPrefsWrapper {

    public TeldeVexPrefs(Context context) {
        super(context, "19_log", Context.MODE_PRIVATE);
    }

    /**
     * 获取上一次上传19协议的时间
     */
    public long getLastUploadTime() {
        return getLong("last_upload_time", 0L);
    }

    /**
     * 设置上一次上传19协议的时间
     */
    public void setLastUploadTime(long lastUpdateTime) {
        putLong2("last_upload_time", lastUpdateTime);
    }

    public void setUploaded() {
        putBoolean("uploaded_ab_key", true);
    }

    public boolean isUploaded() {
        return getBoolean("uploaded_ab_key", false);
    }

}
