package com.google.firebase.messaging;

import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** Stand-in for FCM topic subscription: keeps the set of subscribed topics (no server). */
public class FirebaseMessaging {

    static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    public final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<String>());

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        // Kept only locally, while Firebase returns a Task and subscribes on its server.
        topics.add(topic);
        Log.d("stub", "subscribe topic " + topic);
    }

    public void unsubscribeFromTopic(String topic) {
        topics.remove(topic);
        Log.d("stub", "unsubscribe topic " + topic);
    }
}
