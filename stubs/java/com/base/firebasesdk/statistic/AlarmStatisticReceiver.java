package com.base.firebasesdk.statistic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.statistic.UploadScheduler;

/**
 * Stand-in for the maker's statistics alarm receiver ("com.firebase.STATISTIC"): the statistics
 * stand-in keeps no pending records to send, so the alarm is logged and its run recorded through
 * UploadScheduler, which arms the next alarm 8 h later.
 */
public class AlarmStatisticReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("stub", "statistics alarm " + intent.getAction());
        UploadScheduler scheduler = UploadScheduler.getInstance(context);
        scheduler.setLastUploadTime(System.currentTimeMillis());
        scheduler.scheduleUpload();
    }
}
