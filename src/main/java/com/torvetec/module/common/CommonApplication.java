/*
 * Application base that, on startup, finds out which process it runs in and then sets up storage
 * paths, statistics, a helper and the ad SDK. onCreate stores the process into two static flags
 * first, because initAdSDK reads them to decide whether ads may start. isMainProcess exposes the
 * first flag to other code. onTerminate releases the app manager and drops all event
 * registrations.
 */
package com.torvetec.module.common;

import android.os.Build;

import com.cs.bd.commerce.util.AppUtils;
import com.cs.statistic.StatisticsManager;
import com.torvetec.module.framework.base.BaseApplication;

import ad.manager.AdManager;
import core.lib.app.base.manager.AppManager;
import app.channel.ChannelUtils;
import app.teldevex.TeldeVexHelper;
import app.empty.EventManager;
import app.storage.StoragePaths;
import app.info.AppInfo;
import app.statistics.StatisticsProxy;

public abstract class CommonApplication extends BaseApplication {

    public static boolean sIsMainProcess = true;//是否处于主进程标志
    public static boolean sIsPhotoEditProcess = false;//是否处于图片处理进程标志

    @Override
    public void onCreate() {
        super.onCreate();
        String processName = AppUtils.getCurrProcessName(this);
        // The main process carries the bare package name, so for a package "pkg", a process named
        // "pkg:imageProcess" gives sIsMainProcess false and sIsPhotoEditProcess true.
        sIsMainProcess = getPackageName().equals(processName);
        sIsPhotoEditProcess = (getPackageName() + ":imageProcess").equals(processName);
        initUtils();
        //统计sdk
        StatisticsProxy.init(this, ChannelUtils.getChannel(), sIsDebug);
        AppInfo appInfo = AppInfo.getInstance();
        TeldeVexHelper.init(this);
        //广告sdk
        initAdSDK(appInfo.getChannel(), appInfo.getType(), appInfo.getInstallTime(), appInfo.isUpdated());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AppManager.getInstance().release();
        EventManager.getInstance().unregisterAll();
    }

    /**
     * 获取主进程状态
     *
     * @return 是否处于主进程 true 是
     */
    public static boolean isMainProcess() {
        return sIsMainProcess;
    }

    private void initUtils() {
        StoragePaths.initObbDir(this);
    }

    private void initAdSDK(final String channelID, final int androidID, final long installTimes, final boolean isUpgradeUser) {
        // Ads start in the main process on any API level and in the image process only from API
        // 23; every other process skips the SDK.
        if (sIsMainProcess || (sIsPhotoEditProcess && Build.VERSION.SDK_INT >= 23)) {
            AdManager.init(this, sIsDebug, //是否是debug版本
                    channelID, //渠道号
                    androidID, //分包渠道
                    installTimes,    //安装时间
                    isUpgradeUser,     //是否升级用户
                    StatisticsManager.getStatisticsID(this),//统计ID
                    StatisticsManager.getGoogleAdID(this),//谷歌ID
                    "1"
            );
        }
    }
}
