/*
 * One-time setup of the statistics SDK; the public initialized flag it sets gates every upload in
 * BaseStatistics.
 */
package app.statistics;

import android.app.Application;

import com.cs.statistic.StatisticsManager;

public class StatisticsProxy {
    public static boolean initialized;

    public static void init(Application app,String appId,Boolean enableLog) {
        if (initialized)
            return;

        // The flag is set before the SDK calls, so if one of them throws, later init calls still
        // return early.
        initialized=true;
        String packageName = app.getPackageName();
        StatisticsManager.initBasicInfo(packageName,  //客户端包名
                appId,  //appId
                packageName + ".staticsdkprovider"); //contentProvider路径

        StatisticsManager.enableApplicationStateStatistic(app, null, null);
        //统计模块初始化
        StatisticsManager.getInstance(app);
        // enableLog is unboxed here, so a null Boolean throws NullPointerException.
        setLogEnabled(enableLog);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setLogEnabled(boolean enable){
        // Passes null as the context; when getInstance returns null, the log setting is skipped.
        StatisticsManager managet = StatisticsManager.getInstance(null);
        if (managet != null)
            managet.enableLog(enable);
    }
}
