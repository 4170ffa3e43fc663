package com.cs.statistic;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import com.cs.statistic.beans.OptionBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the maker's statistics SDK. Every record the app uploads is kept, in order, in
 * {@link #uploaded} (as "logSequence||funId||data" for the sequence forms, as given for the
 * plain-line forms) and logged; nothing leaves the device. The user id is a random id kept in
 * preferences.
 */
public class StatisticsManager {

    public static final List<String> uploaded = Collections.synchronizedList(new ArrayList<String>());
    public static String packageName;
    public static String appId;
    public static String authority;
    static StatisticsManager instance;

    public boolean logEnabled;
    final Context context;

    StatisticsManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void initBasicInfo(String pkg, String id, String providerAuthority) {
        packageName = pkg;
        appId = id;
        authority = providerAuthority;
    }

    public static void enableApplicationStateStatistic(Application app, Object listener, Object config) {
    }

    /** The one manager; with a null context only an existing one is returned (or null). */
    public static synchronized StatisticsManager getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new StatisticsManager(context);
        }
        return instance;
    }

    public static String getUserId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("stub_statistics", Context.MODE_PRIVATE);
        String id = prefs.getString("user_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("user_id", id).apply();
        }
        return id;
    }

    public static String getGoogleAdID(Context context) {
        return "00000000-0000-0000-0000-000000000000";
    }

    public static String getStatisticsID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public void enableLog(boolean enable) {
        logEnabled = enable;
    }

    public void upLoadStaticData(String data) {
        record(data);
    }

    public void uploadStaticData(int logSequence, int funId, String data) {
        record(logSequence + "||" + funId + "||" + data);
    }

    public void uploadStaticData(int logSequence, int funId, String data, OnInsertDBListener listener) {
        uploadStaticData(logSequence, funId, data);
        if (listener != null) {
            listener.onInsertToDBFinish();
        }
    }

    public void uploadStaticDataForOptions(int logSequence, int funId, String data, OnInsertDBListener listener,
                                           OptionBean option) {
        uploadStaticData(logSequence, funId, data, listener);
    }

    public void upLoadBasicInfoStaticData(String pkg, String channel, boolean isPay, boolean isGp, String key,
                                          boolean newUser, String ext) {
        record("19||" + pkg + "||" + channel + "||" + isPay + "||" + isGp + "||" + key + "||" + newUser + ext);
    }

    void record(String line) {
        uploaded.add(line);
        Log.d("stub", "statistics: " + line);
    }
}
