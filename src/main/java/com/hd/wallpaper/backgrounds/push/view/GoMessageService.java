/*
 * Receives Firebase data messages as a string map and wraps each in a GOMessagingBean; only beans
 * of type "2" are acted on, first by reporting their notification state by id, then by handing
 * them to a new NotificationHandler.
 */
package com.hd.wallpaper.backgrounds.push.view;

import com.base.firebasesdk.firebase.FirebaseSdkMessagingService;
import com.hd.wallpaper.backgrounds.push.bean.GOMessagingBean;
import com.torvetec.module.framework.base.BaseApplication;

import app.push.sdk.model.PushMessage;
import app.notification2.NotificationHelper;
import app.notify.api.NotificationListener;
import app.notify.impl.NotificationHandler;

import java.util.Map;

public class GoMessageService extends FirebaseSdkMessagingService {

    @Override
    public void onMessageModel(PushMessage pushMessage) {
        String modelMessage = "onMessageModel: " + pushMessage;
    }

    @Override
    public void onMessage(Map<String, String> map) {
        String message = "onMessage: " + map;
        GOMessagingBean bean = new GOMessagingBean(map, this);
        // The literal is on the left, so a null type is skipped instead of throwing.
        if("2".equals(bean.getType())){
            NotificationListener listener = new NotificationHandler();
            NotificationHelper.reportNotificationState(BaseApplication.getApplication(), bean.getId());
            listener.handleMessage(bean);
        }
    }
}
