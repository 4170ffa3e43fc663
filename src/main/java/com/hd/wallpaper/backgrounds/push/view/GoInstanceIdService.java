/*
 * Keeps the device's Firebase topic subscription in line with a membership flag: the service
 * registers on the shared event bus while it exists, and each Flag event moves it between the
 * "vip" and "non_vip" topics.
 */
package com.hd.wallpaper.backgrounds.push.view;

import com.base.firebasesdk.firebase.FirebaseSdkInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

import app.empty.EventManager;
import app.eventbus.model.Flag;

import org.greenrobot.eventbus.Subscribe;

public class GoInstanceIdService extends FirebaseSdkInstanceIdService {

    @Override
    public void onCreate() {
        super.onCreate();
        EventManager.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.getInstance().unregister(this);
    }

    @Subscribe
    public void onVipChanged(Flag event){
        // Each branch leaves one topic before joining the other.
        if(event.getEnabled()){
            FirebaseMessaging.getInstance().unsubscribeFromTopic("non_vip");
            FirebaseMessaging.getInstance().subscribeToTopic("vip");
        }else{
            FirebaseMessaging.getInstance().unsubscribeFromTopic("vip");
            FirebaseMessaging.getInstance().subscribeToTopic("non_vip");

        }
    }
}
