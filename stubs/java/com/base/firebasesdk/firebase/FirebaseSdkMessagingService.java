package com.base.firebasesdk.firebase;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

import app.push.sdk.model.PushMessage;

/**
 * Stand-in for the maker's FCM messaging service. As the real service is, it is reached by a
 * "com.google.firebase.MESSAGING_EVENT" intent started on it; the intent's string extras are the
 * message data, handed to onMessage (and as a model to onMessageModel).
 */
public abstract class FirebaseSdkMessagingService extends Service {

    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    public abstract void onMessage(Map<String, String> data);

    public void onMessageModel(PushMessage message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            Map<String, String> data = new HashMap<>();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    if (value != null) {
                        data.put(key, String.valueOf(value));
                    }
                }
            }
            onMessageModel(new PushMessage(data));
            onMessage(data);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
