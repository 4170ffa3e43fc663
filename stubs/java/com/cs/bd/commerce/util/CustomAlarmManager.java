package com.cs.bd.commerce.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the maker's alarm manager: one named CustomAlarm per module. */
public class CustomAlarmManager {

    static CustomAlarmManager instance;
    final Map<String, CustomAlarm> alarms = new HashMap<>();

    public static synchronized CustomAlarmManager getInstance(Context context) {
        if (instance == null) {
            instance = new CustomAlarmManager();
        }
        return instance;
    }

    public synchronized CustomAlarm getAlarm(String module) {
        CustomAlarm alarm = alarms.get(module);
        if (alarm == null) {
            alarm = new CustomAlarm(module);
            alarms.put(module, alarm);
        }
        return alarm;
    }
}
