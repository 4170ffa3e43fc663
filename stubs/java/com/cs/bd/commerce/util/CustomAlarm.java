package com.cs.bd.commerce.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's alarm: one-time and repeating alarms by id, run on the main Looper
 * (a later alarm with the same id replaces the earlier one).
 */
public class CustomAlarm {

    public interface OnAlarmListener {
        void onAlarm(int id);
    }

    public final String module;
    final Handler handler = new Handler(Looper.getMainLooper());
    final Map<Integer, Runnable> pending = new HashMap<>();

    CustomAlarm(String module) {
        this.module = module;
    }

    public synchronized void alarmOneTime(final int id, long delay, boolean wakeUp, final OnAlarmListener listener) {
        cancelAarm(id);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                synchronized (CustomAlarm.this) {
                    pending.remove(id);
                }
                listener.onAlarm(id);
            }
        };
        pending.put(id, r);
        handler.postDelayed(r, Math.max(0, delay));
        Log.d("stub", "alarm " + module + "#" + id + " in " + delay + " ms");
    }

    public synchronized void alarmRepeat(final int id, long first, final long interval, boolean wakeUp,
                                         final OnAlarmListener listener) {
        cancelAarm(id);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(this, interval);
                listener.onAlarm(id);
            }
        };
        pending.put(id, r);
        handler.postDelayed(r, Math.max(0, first));
        Log.d("stub", "alarm " + module + "#" + id + " in " + first + " ms, every " + interval + " ms");
    }

    public synchronized void cancelAarm(int id) {
        Runnable r = pending.remove(id);
        if (r != null) {
            handler.removeCallbacks(r);
        }
    }
}
