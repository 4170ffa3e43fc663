/*
 * Starts the TeldeVex SDK in the main process, reacts when it reports a channel result, and sends
 * the basic-info statistic (the 19 upload) on an eight-hour alarm plus one delayed first upload.
 * init records startTime, passes uploadStatisticsIfMainProcess to the SDK as its upload callback,
 * registers the result listener on a background task and arms the alarm. doUpload19 stores the
 * last upload time in TeldeVexPrefs, and scheduleUpload19Alarm reads it on the next start to
 * choose the first delay.
 */
package app.teldevex;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.cs.bd.teldevex.TeldeVexApi;
import com.cs.bd.teldevex.BuySdkInitParams;
import com.cs.bd.teldevex.TeldeVexBean;
import com.cs.bd.commerce.util.AppUtils;
import com.cs.bd.commerce.util.CustomAlarm;
import com.cs.bd.commerce.util.CustomAlarmManager;
import com.cs.bd.commerce.util.Machine;
import com.torvetec.module.common.CommonApplication;
import com.torvetec.module.common.router.subscription.ISubsService;

import ad.manager.AdManager;
import app.channel.ChannelUtils;
import app.analytics.Analytics;
import app.modules.lib.common.event.TeldeVexUpdateEvent;
import app.info.AppInfo;
import app.router.RouterHelper;
import app.thread.TaskDispatcher;
import app.util.DateUtil;
import app.util.log.LogUtils;
import com.cs.bd.teldevex.TeldeVexUtil;

import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;

public class TeldeVexHelper {

    public static long startTime;
    /**
     * Millis from init to the latest listener callback; 0 until the SDK reports a result.
     */
    public static long channelDelay;

    public static long setChannelDelay(long channelDelay) {
        TeldeVexHelper.channelDelay = channelDelay;
        return channelDelay;
    }

    public static long getStartTime() {
        return startTime;
    }

    public static void uploadStatisticsNow(Context context) {
        uploadStatisticsIfMainProcess(context);
    }

    /**
     * Empty string when no ISubsService is routed; doUpload19 sends this as the key.
     */
    public static String getSubsId(Context context) {
        ISubsService subsService = RouterHelper.getService(ISubsService.class);
        if (subsService != null) {
            return subsService.getSubsProductId(context);
        }
        return "";
    }

    public static TeldeVexBean getTeldeVexBean(Context context) {
        return TeldeVexApi.getTeldeVexBean(context);
    }

    public static long getChannelDelay() {
        return channelDelay;
    }

    public static long getStartTimeMillis() {
        return startTime;
    }

    /**
     * AppInfo is refreshed first so the channel and type passed to AdManager.updateConfig reflect
     * the new result.
     */
    public static void uploadTeldeVex(Context context) {
        // 购量渠道更新后，通知AppInfo刷新信息
        AppInfo appInfo = AppInfo.getInstance();
        appInfo.refresh();

        ISubsService subsService = RouterHelper.getService(ISubsService.class);
        if (subsService != null) {
            subsService.restoreSubs(context);
        }

        // 渠道更新后，需要更新广告配置
        AdManager.updateConfig(appInfo.getChannel(), appInfo.getType());
    }

    /**
     * startTime is set before the process check, so it is recorded in every process; SDK init, the
     * listener and the alarm happen only in the main process.
     */
    public static final void init(final Application app) {
        if (app == null) {
            throw new NullPointerException("App is null.");
        }
        startTime = System.currentTimeMillis();
        if (!CommonApplication.isMainProcess()) {
            LogUtils.logTrace("TeldeVex", "NOT main proceess, no need to init teldevex sdk.");
            return;
        }
        LogUtils.logTrace("TeldeVex", "Start init teldevex sdk.");
        BuySdkInitParams.Builder builder = new BuySdkInitParams.Builder(ChannelUtils.getChannel(),
                                                                        1244,
                                                                        "210",
                                                                        () -> uploadStatisticsIfMainProcess(app),
                                                                        false,
                                                                        "YOUR_TELDEVEX_ACCESS_KEY",
                                                                        "YOUR_TELDEVEX_ACCESS_SECRET");
        builder.upLoad45Imediately(true);
        TeldeVexApi.init(app,builder.build());
        // The listener is registered on the named background task "teldevex-sdk".
        TaskDispatcher.getInstance().executeNamed(new Runnable() {
            @Override
            public void run() {
                TeldeVexApi.registerTeldeVexListener(app,  teldeVex -> {
                    // Example: init at 1,000 ms and a callback at 4,500 ms gives channelDelay
                    // 3,500. The sticky event is posted after uploadTeldeVex, so late subscribers
                    // still receive it and see refreshed AppInfo.
                    setChannelDelay(Math.abs(System.currentTimeMillis() - getStartTime()));
                    uploadTeldeVex(app);
                    EventBus.getDefault().postSticky(new TeldeVexUpdateEvent());
                    LogUtils.logTrace("TeldeVex", "Receive new teldeVex: " + teldeVex);
                });
            }
        }, "teldevex-sdk");
        scheduleUpload19Alarm(app);
    }

    public static boolean hasUtmReferrer(Context context) {
        return isUtmReferrer(TeldeVexApi.getReferrer(context));
    }

    /**
     * False for null, empty or undecodable input (URLDecoder throws IllegalArgumentException on a
     * bad % escape); otherwise true when the decoded text contains the fixed utm_send marker.
     */
    public static boolean isUtmReferrer(String referrer) {
        if (TextUtils.isEmpty(referrer)) {
            return false;
        }
        try {
            return URLDecoder.decode(referrer).contains("utm_send=wbqchchjlxh");
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Reports whether the caller is on the main thread; uploadStatisticsIfMainProcess uses it to
     * pick a thread.
     */
    public static boolean isSdkReady() {
        return TaskDispatcher.isMainThread();
    }

    /**
     * 定时上报19协议
     */
    public static void scheduleUpload19Alarm(final Context context) {
        if (!context.getPackageName().equals(AppUtils.getCurrProcessName(context))) { // 仅当每次主进程启动的时候，才开始执行
            return;
        }
        LogUtils.logTrace("TeldeVex", "Start upload 19 statistics clock.");

        final TeldeVexPrefs prefs = new TeldeVexPrefs(context);
        long lastTime = prefs.getLastUploadTime();
        long now = System.currentTimeMillis();
        // A last upload on an earlier day, or never (0), gives 0 elapsed and so no first delay.
        long elapsedMillis = (DateUtil.isSameDay(lastTime, now) ? (now - lastTime) : 0);
        long delayMillis = 0;
        if (elapsedMillis < AlarmManager.INTERVAL_HOUR * 8 && elapsedMillis > 0) { // 当天距上次上传不足8小时，延迟到满8小时
            delayMillis = AlarmManager.INTERVAL_HOUR * 8 - (now - lastTime);
            // Example: a last upload 3 h ago today leaves 5 h; if only 2 h remain in the day, the
            // delay becomes 2 h + 5 s so the first upload lands just after the day changes.
            long millisToNextDay = DateUtil.getMillisToNextDay(now);
            if (millisToNextDay < delayMillis) {
                delayMillis = millisToNextDay + 5 * 1000;
            }
        }

        // Armed with delayMillis and an eight-hour interval under the id upload19Statistics; each
        // firing goes through uploadStatisticsNow.
        CustomAlarmManager.getInstance(context).getAlarm("upload19Statistics").alarmRepeat(0, delayMillis, AlarmManager.INTERVAL_HOUR
                                                                                                        * 8, true,
                                                                                           new CustomAlarm.OnAlarmListener() {
                                                                                               @Override
                                                                                               public void onAlarm(int id) {
                                                                                                   uploadStatisticsNow(context);
                                                                                               }
                                                                                           });
        // One-off upload 10 s after the first main-process start; the flag is set only after the
        // upload call returns, so if it never completes the next start tries again.
        if (!prefs.isUploaded()) {
            TaskDispatcher.getInstance().postAsyncDelayed(() -> {
                uploadStatisticsIfMainProcess(context);
                prefs.setUploaded();
            }, 10 * 1000);
        }
    }

    /**
     * Main process only: on the main thread the upload goes to the named upload19 task, otherwise
     * it runs on the caller's thread.
     */
    public static void uploadStatisticsIfMainProcess(Context context) {
        if (!context.getPackageName().equals(AppUtils.getCurrProcessName(context))) {
            return;
        }
        if (isSdkReady()) {
            TaskDispatcher.getInstance().executeNamed(() -> doUpload19(context), "upload19");
        } else {
            doUpload19(context);
        }
    }

    public static void doUpload19(Context context) {
        String key = getSubsId(context);
        boolean newUser = AppInfo.getInstance().isRecentInstall();
        // extStr joins, each after "||", the device language and the TeldeVexUtil.f value.
        String extStr = "||" + Machine.getLanguage(context) + "||" + TeldeVexUtil.f(context);
        com.cs.statistic.StatisticsManager.getInstance(context)
                                            .upLoadBasicInfoStaticData(context.getPackageName(), ChannelUtils.getChannel(), false, false, key,
                                                                      newUser,
                                                                      extStr);

        TeldeVexPrefs prefs = new TeldeVexPrefs(context);
        prefs.setLastUploadTime(System.currentTimeMillis());

        // 新用户次日留存
        long substractMillis = Math.abs(System.currentTimeMillis() - AppInfo.getInstance().getFirstLaunchTime());
        if (substractMillis >= 86400000L && substractMillis <= 172800000L) {
            Analytics.trackRetention1Day();
        }

        LogUtils.logTrace("TeldeVex", "Upload 19 protocol: key=" + key + "; isNewUser=" + newUser);
    }

}
