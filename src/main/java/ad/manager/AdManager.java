package ad.manager;

import android.content.Context;

import com.cs.bd.ad.AdSdkApi;

/**
 * The app's front to the maker's ad SDK. init keeps what the application hands it and starts the
 * SDK; the ad bizes read the app key, the buy channel and the install days from here.
 */
public class AdManager {
    public static Context context;
    public static boolean debug;
    public static String channel;
    public static int buyType;
    public static long installTime;
    public static boolean upgradeUser;
    /** The statistics id, which is also the key the ad SDK knows the app by. */
    public static String statisticsId;
    public static String googleAdId;
    public static String dataChannel;
    public static boolean logEnabled;
    public static boolean initialized;

    public static void init(Context context, boolean debug, String channel, int buyType, long installTime,
                            boolean upgradeUser, String statisticsId, String googleAdId, String dataChannel) {
        AdManager.context = context.getApplicationContext();
        AdManager.debug = debug;
        AdManager.channel = channel;
        AdManager.buyType = buyType;
        AdManager.installTime = installTime;
        AdManager.upgradeUser = upgradeUser;
        AdManager.statisticsId = statisticsId;
        AdManager.googleAdId = googleAdId;
        AdManager.dataChannel = dataChannel;
        AdSdkApi.initSDK(AdManager.context, statisticsId, channel, buyType);
        AdSdkApi.setLogEnabled(logEnabled || debug);
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getAppKey() {
        return statisticsId;
    }

    public static String getChannel() {
        return channel;
    }

    /** Whole days since install; 0 on the install day. */
    public static int getInstallDays() {
        return (int) Math.max(0, (System.currentTimeMillis() - installTime) / (24 * 60 * 60 * 1000L));
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
        AdSdkApi.setLogEnabled(enabled);
    }

    /** The buy channel changed (organic → paid, or the reverse). */
    public static void updateConfig(String channel, int buyType) {
        AdManager.channel = channel;
        AdManager.buyType = buyType;
        AdSdkApi.setBuyChannel(channel, buyType);
    }
}
