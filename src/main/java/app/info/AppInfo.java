package app.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cs.bd.teldevex.TeldeVexApi;
import com.cs.bd.teldevex.TeldeVexSetting;
import com.torvetec.module.framework.base.BaseApplication;

/**
 * Install facts (install and first launch time, upgrade) and the buy channel of this user.
 * The channel is read from the buy-channel SDK in refresh, which runs again when it updates.
 */
public class AppInfo {

    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static AppInfo instance;

    private final Context context;
    private final SharedPreferences prefs;
    private long installTime;
    private long updateTime;
    private int lastVersionCode;
    private String channel = "";
    private String source = "";
    private int type = -1;

    public static synchronized AppInfo getInstance() {
        if (instance == null) {
            instance = new AppInfo(BaseApplication.getApplication());
        }
        return instance;
    }

    private AppInfo(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("app_info", Context.MODE_PRIVATE);
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            installTime = info.firstInstallTime;
            updateTime = info.lastUpdateTime;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            installTime = updateTime = System.currentTimeMillis();
        }
        // The version code of the previous launch; 0 on the first launch.
        lastVersionCode = prefs.getInt("version_code", 0);
        SharedPreferences.Editor editor = prefs.edit().putInt("version_code", versionCode);
        if (!prefs.contains("first_launch_time")) {
            editor.putLong("first_launch_time", System.currentTimeMillis());
        }
        editor.apply();
        refresh();
    }

    /** Reads the buy channel and the user type again. */
    public void refresh() {
        String name = TeldeVexApi.getTeldeVexBean(context).a();
        channel = name == null ? "" : name;
        source = TeldeVexApi.getTeldeVexBean(context).b();
        type = TeldeVexApi.getTeldeVexBean(context).d();
    }

    public String getChannel() {
        return channel;
    }

    /** The buy-channel user type; -1 until the channel is known. */
    public int getType() {
        return type;
    }

    /** A bought user: the buy channel came from the install attribution (AppsFlyer). */
    public boolean getEnabled() {
        return TeldeVexSetting.ChannelFrom.from_appsflyer.toString().equals(source);
    }

    /** Installed over an older version rather than fresh. */
    public boolean isUpdated() {
        return updateTime != installTime;
    }

    /** Installed less than a day ago. */
    public boolean isRecentInstall() {
        return getInstallDays() < 1;
    }

    public long getFirstLaunchTime() {
        return prefs.getLong("first_launch_time", System.currentTimeMillis());
    }

    public int getInstallDays() {
        return (int) (Math.abs(System.currentTimeMillis() - installTime) / DAY);
    }

    public long getInstallTime() {
        return installTime;
    }

    public int getLastVersionCode() {
        return lastVersionCode;
    }
}
