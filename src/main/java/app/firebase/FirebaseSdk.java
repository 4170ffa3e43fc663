/*
 * Sets up push messaging and its statistics. init acts only in the app's main process: it stores
 * the application context, starts the upload scheduler and subscribes the default topics once. It
 * then reports a changed push token, moves the version topic after an upgrade, starts config and
 * HTTP loading on a background thread and runs a one-time country topic correction. The onMessage
 * callbacks report show, click, disable and clear events through StatisticsReporter. Progress is
 * kept in preferences under "defaultSubscribeTopic", "verisoncode", "token" and the PrefsHelper
 * keys, so each step decides from stored state whether it has work to do.
 */
package app.firebase;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import app.firebase.log.ErrorLog;
import app.statistic.Protocol28Reporter;
import app.statistic.StatisticsReporter;
import app.statistic.UploadScheduler;
import app.util.AppUtils;
import app.util.BuildInfo;
import app.firebase.util.EventTracker;
import app.firebase.util.JsonUtil;
import app.subscribe.log.Logger;
import app.firebase.util.PrefsHelper;
import app.kit.core.KitCore;
import app.core.httpclient.HttpClient;
import app.firebase.info.DeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class FirebaseSdk {

    public static Context appContext;
    /**
     * Set by init only after the main-process check, so it stays false in other processes.
     */
    public static boolean initialized = false;// 是否执行过
    public static String defaultTopic = "";
    /**
     * When true, EventTracker also receives clicks, token changes and version topic changes.
     */
    public static boolean clickStatEnabled = false; // 是否打开点击统计
    public static boolean statisticsEnabled = true;

    public static void initAsync(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Debug logging turns on when the path firebasesdk under the external storage
                    // root exists, as judged by AppUtils.fileExists.
                    if (AppUtils.fileExists(Environment.getExternalStorageDirectory() + "/firebasesdk")) {
                        Logger.setDebug(true);
                    }
                    // Any exception is logged here and never reaches init's caller, including the
                    // IllegalArgumentException from a missing or broken config. Until this
                    // finishes, the FirebaseConfig getters load the config themselves.
                    FirebaseConfig.init(context);
                    HttpClient.init(context);
                } catch (Exception e) {
                    Logger.error("异步初始化异常：" + e);
                }
            }
        }).start();
    }

    public static void startStatistics(Context context) {
        UploadScheduler instance = UploadScheduler.getInstance(context);
        instance.start();
    }

    public static void subscribeDefaultTopics(Context context) {
        if (context == null) {
            return;
        }
        // Each topic goes into topicList even when subscribeTopic drops it for failing the name
        // pattern, so KEY_TOPICS holds every default topic name.
        List<String> topicList = new ArrayList<>();
        FirebaseSdk.subscribeTopic(BuildInfo.getAppTopic(context));
        topicList.add(BuildInfo.getAppTopic(context));
        FirebaseSdk.subscribeTopic(BuildInfo.getCountryTopic(context));
        topicList.add(BuildInfo.getCountryTopic(context));
        FirebaseSdk.subscribeTopic(BuildInfo.getLanguageTopic(context));
        topicList.add(BuildInfo.getLanguageTopic(context));

        FirebaseSdk.subscribeTopic(BuildInfo.getPackageTopic(context)); // subscribe pkg to the server
        topicList.add(BuildInfo.getPackageTopic(context));

        // first send , user default will send all
        PrefsHelper.getInstance(context).putInt("verisoncode", DeviceInfo.getVersionCode(context));
        // No version_ topic is subscribed here; the version code stored just above only becomes
        // the baseline for checkVersionTopic.
        FirebaseSdk.subscribeTopic("All");
        topicList.add("All");

        String dataString = BuildInfo.getDateTopic();
        FirebaseSdk.subscribeTopic(dataString);
        topicList.add(dataString);

        String topicJsonString = JsonUtil.listToJson(topicList);
        Logger.debug(String.valueOf(topicList));
        PrefsHelper.getInstance(context).putString(PrefsHelper.KEY_TOPICS, topicJsonString);
        PrefsHelper.getInstance(context).putBoolean("defaultSubscribeTopic", true); // default subscribe
    }

    public static Context getAppContext() {
        // Only init sets appContext, and only in the main process, so this throws in other
        // processes or before init.
        if (appContext == null) {
            throw new IllegalArgumentException("FirebaseSdk should be init first");
        } else {
            return appContext;
        }
    }

    /**
     * get the fcm registry's token
     */
    public static String getPushToken() {
        String pushToken = FirebaseInstanceId.getInstance().getToken();
        if (TextUtils.isEmpty(pushToken)) {
            Logger.info("Check if there is Google service and connect vpn");
        }
        return pushToken;
    }



    /**
     * Initializes the SDK; only runs in the application's main process.
     */
    public static void init(@NonNull Application context) throws Exception {
        // Checked despite @NonNull, which is not enforced at run time; the error report is sent
        // before the NullPointerException is thrown.
        if (context == null) {
            ErrorLog.report("context can not be null");
            throw new NullPointerException();
        }
        // Secondary processes return here before any state is touched, so appContext and
        // initialized stay unset in them.
        if (!AppUtils.getProcessName(context).equals(context.getPackageName())) {
            return;
        }
        initialized = true;

        KitCore.init(context);

        appContext = context;

        startStatistics(context); // 启动统计

        // if service start not default topic, subscribe default
        if (!PrefsHelper.getInstance(context).getBoolean("defaultSubscribeTopic", false)) {
            subscribeDefaultTopics(context);
        }

        syncToken(context);

        // Must follow the default-topic step: on first run that step stores the current version
        // code, so this check finds the version unchanged.
        checkVersionTopic(context);

        initAsync(context); // 异步初始化

        // Relies on the defaultSubscribeTopic flag, which is set earlier in this method on first
        // run.
        subscribeCountryTopic(context); // 一次后续都不会执行
    }

    /**
     * the message send to the user is show
     */
    public static void onMessageShow(@NonNull Context context, String messageId) {
        if (context != null && !TextUtils.isEmpty(messageId)) {
            StatisticsReporter.reportProtocol27(context, messageId, "firebase_show", "");
        } else {
            Logger.info("messageShowStatic的context和messageId 不能为空");
        }
    }

    /**
     * the message send to the user is click
     */

    public static void onMessageClick(@NonNull Context context, String messageId) {
        if (context != null && !TextUtils.isEmpty(messageId)) {
            // The firebase_click report below is sent whether or not EventTracker also gets the
            // click.
            if (clickStatEnabled) { // user  default is false
                EventTracker.trackClick(context, messageId);
            }
            StatisticsReporter.reportProtocol27(context, messageId, "firebase_click", "");
            Logger.debug("点击统计");
        } else {
            Logger.info("messageStaticClick的context和messageId 不能为空");
        }
    }

    /**
     * the message send to the user is forbidden
     */

    public static void onMessageForbidden(@NonNull Context context, String messageId) {
        if (context != null && !TextUtils.isEmpty(messageId)) {
            StatisticsReporter.reportProtocol27(context, messageId, "firebase_disable", "");
        } else {
            Logger.info("messageForbiddenStatic的context和messageId 不能为空");
        }
    }

    /**
     * the message send to the user is clear
     */

    public static void onMessageClear(@NonNull Context context, String messageId) {
        if (context != null && !TextUtils.isEmpty(messageId)) {
            StatisticsReporter.reportProtocol27(context, messageId, "firebase_clear", "");
        } else {
            Logger.info("messageClearStatic的context和messageId 不能为空");
        }
    }

    /**
     * subscribe a topic
     */
    public static void subscribeTopic(String topic) {
        // Names must be 1 to 900 characters long, using letters, digits, '-', '_', '.', '~' and
        // '%'. For example, "version_13" passes, while "my topic" or an empty name is logged and
        // dropped without calling Firebase.
        if (!Pattern.matches("[a-zA-Z0-9-_.~%]{1,900}", topic)) {
            Logger.debug("主题格式不匹配：" + topic);
            return;
        }
        Logger.info("订阅主题：" + topic);
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }

    /**
     * unSubscribe a topic
     */
    public static void unsubscribeTopic(String topic) {
        // Uses the same pattern as subscribeTopic, so a name that could never have been subscribed
        // is never sent to unsubscribe.
        if (!Pattern.matches("[a-zA-Z0-9-_.~%]{1,900}", topic)) {
            Logger.debug("主题格式不匹配：" + topic);
            return;
        }
        Logger.info("退阅主题：" + topic);
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
    }

    /**
     * 此topic只需要处理一次，完成后记录于 PrefsHelper.KEY_COUNTRY_TOPIC_DONE。
     * 国家信息不一致时，重新订阅国家topic并退阅 "country_" 主题
     */
    public static void subscribeCountryTopic(Application context) {
        try {
            // The done flag is written after the check whether or not topics changed, so this runs
            // once per install. An exception skips the write, so the check is retried on the next
            // init.
            if (!PrefsHelper.getInstance(context).getBoolean(PrefsHelper.KEY_COUNTRY_TOPIC_DONE, false)) {
                if (PrefsHelper.getInstance(context).getBoolean("defaultSubscribeTopic", false)) {
                    // getCountry prefers the SIM country, so the two differ when SIM and locale
                    // disagree, for example SIM "FR" with locale "DE". The country_ topic for that
                    // SIM country is then dropped in favour of BuildInfo's country topic.
                    if (!DeviceInfo.getLocaleCountry(context).equals(DeviceInfo.getCountry(context))) {
                        subscribeTopic(BuildInfo.getCountryTopic(context));
                        unsubscribeTopic("country_" + DeviceInfo.getCountry(context));

                    }
                }
                PrefsHelper.getInstance(context).putBoolean(PrefsHelper.KEY_COUNTRY_TOPIC_DONE, true);
            }

        } catch (Exception e) {
            Logger.error(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 同步token
     */
    public static void syncToken(final Context context) {
        if (context == null) {
            Logger.error("context be null");
            return;
        }
        // Acts only when a non-empty token was stored earlier under "token" and it differs from
        // the current one; an empty stored value means nothing is reported.
        if (getPushToken() != null) {
            String token = PrefsHelper.getInstance(context).getString("token", "");
            if (!(TextUtils.isEmpty(token)) && !token.equals(getPushToken())) {
                // token 统计
                if (clickStatEnabled) { //user  default is false
                    EventTracker.trackToken(context, getPushToken());
                }
                if (context != null) {
                    //token上传
                    Protocol28Reporter.reportProtocol28(context, getPushToken(), "");
                }
                Logger.info("token 提交服务器");
            }
        }
    }

    /**
     * 版本变化检测topic
     */
    public static void checkVersionTopic(Context context) {
        // 0 means no version was ever stored, as before the default topics are subscribed. The
        // method returns without writing, so the first value comes from that step.
        if (PrefsHelper.getInstance(context).getInt("verisoncode", 0) == 0) {
            return;
        }

        int verisionBackup = PrefsHelper.getInstance(context).getInt("verisoncode", 0);
        // Example: a stored 12 and a current 13 unsubscribe version_12, subscribe version_13 and
        // store 13. When the two are equal, only the same value is written back.
        if (DeviceInfo.getVersionCode(context) != verisionBackup) {// 当前不一致，需要更新用户版本订
            Logger.info("更新用户版本订阅主题");

            // 退阅上一个版本的主题
            unsubscribeTopic("version_" + verisionBackup);
            if (clickStatEnabled) {//user  default is false
                EventTracker.trackTopic(context, "version_" + verisionBackup, "2", null);
            }
            // 订阅当前版本主题
            subscribeTopic("version_" + DeviceInfo.getVersionCode(context));
        }

        PrefsHelper.getInstance(context).putInt("verisoncode", DeviceInfo.getVersionCode(context));

    }
}
