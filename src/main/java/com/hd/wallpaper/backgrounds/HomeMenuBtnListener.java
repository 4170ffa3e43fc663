/*
 * Receives system-dialog-close broadcasts and, when the reason is a Home press or a recent-apps
 * press, uploads a statistics event whose entrance is the last recorded activity class name. Home
 * presses send home_a000 and recent-apps presses send function_a000. Each kind keeps its own
 * last-seen timestamp, so a broadcast within 500 ms of the previous one of the same kind is
 * dropped. The entrance stays null until setActivityName is given a non-null activity.
 */
package com.hd.wallpaper.backgrounds;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.statistics.StatisticsEvent;
import app.statistics.StatisticsUpload1560;

public class HomeMenuBtnListener extends BroadcastReceiver {
    public String activityName;
    public long lastHomeKeyTime;
    public long lastRecentAppsTime;

    /** 记录当前Activity的类名 */
    public void setActivityName(Activity activity) {
        activityName = activity == null ? null : activity.getClass().getName();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read once so the debounce check and the stored timestamp use the same instant.
        final long time = System.currentTimeMillis();
        if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {// android.intent.action.CLOSE_SYSTEM_DIALOGS
            String reason = intent.getStringExtra("reason");
            if (reason != null) {
                //按home
                if ("homekey".equals(reason)) {// homekey
                    // Debounce: a press at 1300 after one at 1000 differs by 300 ms and is
                    // dropped, yet the timestamp still moves to 1300, so presses arriving every
                    // 400 ms keep being suppressed.
                    if (Math.abs(time - lastHomeKeyTime) <= 500) {
                        lastHomeKeyTime = time;
                        return;
                    }

                    StatisticsEvent.Builder builder = new StatisticsEvent.Builder(context, "home_a000");
                    builder.setEntrance(activityName);
                    StatisticsUpload1560.upload(builder.build());
                    // Stored only after the upload, so the next press is measured from this one.
                    lastHomeKeyTime = time;
                } else if ("recentapps".equals(reason)) {//recentapps 多任务
                    if (Math.abs(time - lastRecentAppsTime) <= 500) {
                        lastRecentAppsTime = time;
                        return;
                    }

                    StatisticsEvent.Builder builder = new StatisticsEvent.Builder(context, "function_a000");
                    builder.setEntrance(activityName);
                    StatisticsUpload1560.upload(builder.build());
                    lastRecentAppsTime = time;
                }
            }
        }
    }
}
