package com.hd.wallpaper.backgrounds.push.view;

import com.base.firebasesdk.firebase.FirebaseSdkInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

import app.empty.EventManager;
import app.eventbus.model.Flag;

import n.a.a.l_2;

/**
 * Registered only between onCreate and onDestroy, so Flag events reach onVipChanged only while
 * this service is alive.
 */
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

    @l_2
    public void onVipChanged(Flag event){
        // Both branches make the same two calls with the strings "vip" and "non_vip" swapped.
        if(event.getEnabled()){
            FirebaseMessaging.getInstance().h("non_vip");
            FirebaseMessaging.getInstance().g("vip");
        }else{
            FirebaseMessaging.getInstance().h("vip");
            FirebaseMessaging.getInstance().g("non_vip");

        }
    }
}
