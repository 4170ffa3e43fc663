package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Stand-in for the AppsFlyer SDK: keeps each tracked event ("name" + its values) and logs it. */
public class AppsFlyerLib {

    static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> values) {
        String event = eventName + (values == null ? "" : " " + values);
        events.add(event);
        Log.d("stub", "appsflyer " + event);
    }
}
