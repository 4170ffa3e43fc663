package app.device;

import android.content.Context;

import java.util.TimeZone;

import app.firebase.info.DeviceInfo;

/** Country and time zone of the device for request headers. */
public class LocaleUtils {

    public static String getCountry(Context context) {
        return DeviceInfo.getCountry(context);
    }

    public static String getZoneId() {
        return TimeZone.getDefault().getID();
    }
}
