package app.util;

import android.content.Context;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.channel.ChannelUtils;
import app.firebase.info.DeviceInfo;

/** Push topic names and build facts. */
public class BuildInfo {

    public static String getAppTopic(Context context) {
        return "app_" + ChannelUtils.getChannel();
    }

    /** The country of the locale, e.g. "country_US". */
    public static String getCountryTopic(Context context) {
        return "country_" + DeviceInfo.getLocaleCountry(context);
    }

    public static String getLanguageTopic(Context context) {
        return "language_" + DeviceInfo.getLanguage();
    }

    public static String getPackageTopic(Context context) {
        return "package_" + context.getPackageName();
    }

    /** The day of subscribing, e.g. "date_20240131". */
    public static String getDateTopic() {
        return "date_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** The device's build id. */
    public static String getBuildId() {
        return Build.ID;
    }

    public static String getChannel(Context context) {
        return ChannelUtils.getChannel();
    }
}
