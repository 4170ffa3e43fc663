/*
 * Schedules a one-shot RTC alarm that broadcasts to AlarmStatisticReceiver at the later of now and
 * the last stored upload time plus eight hours. start must run before scheduleUpload, because it
 * gets the AlarmManager and creates the PendingIntent that scheduleUpload reuses. The last upload
 * time is kept in SharedPreferences and written through setLastUploadTime.
 */
package app.statistic;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.base.firebasesdk.statistic.AlarmStatisticReceiver;

/**
 * 上传统计调度器
 */

public class UploadScheduler {

    public static UploadScheduler instance;
    public AlarmManager alarmManager;
    public Intent alarmIntent;
    public PendingIntent alarmPendingIntent;
    public Context context = null;
    /**
     * 8 h is 28,800,000 ms; the cast to long applies to 8, so the multiplication is done in long.
     */
    public long uploadIntervalMillis = (long) 8 * 3600 * 1000;

    public UploadScheduler(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Creates one shared instance on first use; only the first caller's context counts, and the
     * constructor turns it into the application context.
     */
    public synchronized static UploadScheduler getInstance(Context context) {
        synchronized (UploadScheduler.class) {
            if (instance == null) {
                instance = new UploadScheduler(context);
            }
        }
        return instance;
    }

    /**
     * 获取上一次上传任务运行的时间
     */
    public final Long getLastUploadTime() {
        SharedPreferences sharedPreference = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Returns 0 when nothing is stored yet, so the next alarm fires at once.
        return sharedPreference.getLong("last_protocol28_upload_time", 0);
    }

    /**
     * 初始化AlarmManager
     */
    public final void initAlarmManager() {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * 更新上一次上传的时间
     */
    public void setLastUploadTime(long time) {
        SharedPreferences sharedPreference = context.getSharedPreferences("", Context.MODE_PRIVATE);
        sharedPreference.edit().putLong("last_protocol28_upload_time", time).apply();
    }

    public void scheduleUpload() {
        scheduleAlarm(alarmManager, alarmPendingIntent);
    }

    /**
     * 在指定时间执行该任务
     */
    public final void scheduleAlarm(AlarmManager alarmManager, PendingIntent pendingIntent) {
        Long lastUploadTime = getLastUploadTime();
        long timeInterval = uploadIntervalMillis;
        long currentTimeMillis = System.currentTimeMillis();
        // With the last upload at T, a call at T+3 h schedules T+8 h, while a call at T+9 h
        // schedules now, so an overdue upload runs at once.
        long runTime = lastUploadTime + timeInterval > currentTimeMillis ? lastUploadTime + timeInterval : currentTimeMillis;
        // Since API 19, set may be delivered late because the system batches alarms, and RTC does
        // not wake a sleeping device.
        alarmManager.set(AlarmManager.RTC, runTime, pendingIntent);
    }


    public void start() {
        initAlarmManager();
        scheduleStatisticAlarm();
    }

    /**
     * 设置一个延时的定时任务
     */
    public final void scheduleStatisticAlarm() {
        //延时上传广播
        alarmIntent = new Intent("com.firebase.STATISTIC");
        alarmIntent.setClass(context.getApplicationContext(), AlarmStatisticReceiver.class);
        alarmIntent.putExtra("key_statistic_type", 9999);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a new alarm
        // replaces the pending one instead of adding another; FLAG_IMMUTABLE keeps its extras
        // fixed.
        alarmPendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        scheduleAlarm(alarmManager, alarmPendingIntent);
    }

}
