/*
 * Handles notification action broadcasts by reading a message bean and an action type from the
 * intent extras; type 1 reports a close and then runs the bean's action, type 2 reports an open.
 */
package com.hd.wallpaper.backgrounds.push.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hd.wallpaper.backgrounds.push.bean.GOMessagingBean;

import app.notification2.NotificationHelper;

/**
 *  接收推送消息的广播接收器
 */

public class NotificationMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GOMessagingBean bean = intent.getParcelableExtra("extra_bean");
        int type = intent.getIntExtra("extra_intent_type", 0);
        // A missing bean or an absent type, which defaults to 0, ends handling here.
        if(bean == null || type == 0){
            return;
        }
        switch (type){
            case 1:
                NotificationHelper.reportClose(bean.getId());
                NotificationHelper.launchAction(context, bean);
                break;
            case 2:
                NotificationHelper.reportOpen(bean.getId());
                break;
        }
    }
}
