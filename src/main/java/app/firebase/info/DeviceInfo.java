/*
 * Collects device and app facts as strings, numbers and JSON. buildInfo gathers ids, language,
 * country, channel, version and user id into one JSON object. getEncryptedInfo encrypts that
 * object's text with the secret key from FirebaseConfig, which may load the config on first use.
 * combineDevice builds the device object of version requests, where caller entries follow the
 * built-in ones. Country comes from the SIM and falls back to the default locale.
 */
package app.firebase.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.cs.statistic.StatisticsManager;

import app.firebase.FirebaseConfig;
import app.firebase.FirebaseSdk;
import app.util.AppUtils;
import app.subscribe.log.Logger;
import app.core.httpclient.HttpLog;
import app.net.crypto.CryptoUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.Map;

import com.torvetec.module.framework.base.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device and app facts for requests and statistics.
 */
public class DeviceInfo {
    public static String getEncryptedInfo(Context context) {
        // Returns null when buildInfo fails or encryption raises an IOException.
        // UnsupportedEncodingException is an IOException but is caught first and passes silently.
        String base64CryptedDeviceInfo = null;
        try {
            JSONObject json = buildInfo(context);
            if (json == null) {
                return null;
            }
            String encode = CryptoUtil.encrypt(json.toString(), FirebaseConfig.getSecretKey(context));
            base64CryptedDeviceInfo = encode;
        } catch (UnsupportedEncodingException e) {
        } catch (IOException e) {
            HttpLog.logError(e.getCause() + ":" + e.getMessage());
        }
        return base64CryptedDeviceInfo;
    }

    public static JSONObject buildInfo(Context context) {
        if (context == null) {
            // FirebaseSdk.appContext is set by FirebaseSdk.init, so before init the context stays
            // null here.
            context = FirebaseSdk.appContext;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("aid", getAndroidId(context));
            json.put("lang", getLanguage(context));
            json.put("country", getCountry(context));
            json.put("channel", AppUtils.getChannel(context));
            json.put("version_number", getVersionCode(context));
            json.put("goid", StatisticsManager.getUserId(context));
            json.put("version_name", getVersionName(context));
            return json;
        } catch (JSONException e) {
            Logger.log("DeviceBase64", e.toString());
            return null;
        }
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure.getString returns null when the value is unset; "" keeps the JSON field
        // present.
        return id == null ? "" : id;
    }

    /** Device id of this installation (the Android id of the application). */
    public static String getDeviceId() {
        return getAndroidId(BaseApplication.getApplication());
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * The context is ignored; the language comes from the JVM default locale.
     */
    public static String getLanguage(Context context) {
        return getLanguage();
    }

    /** Country of the SIM, else of the locale, upper case. */
    public static String getCountry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimCountryIso gives "" without a SIM. For example, "fr" becomes "FR", and a device
        // with no SIM and locale en_GB gives "GB".
        String country = tm == null ? null : tm.getSimCountryIso();
        if (country == null || country.isEmpty()) {
            country = getLocaleCountry(context);
        }
        return country.toUpperCase(Locale.US);
    }

    public static String getLocaleCountry(Context context) {
        return Locale.getDefault().getCountry().toUpperCase(Locale.US);
    }

    public static String getModel(Context context) {
        return Build.MODEL;
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    /** The maker's product id of this app (the cid the buy-channel SDK is initialised with). */
    public static String getProductId(Context context) {
        return "1244";
    }

    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width then height in pixels of the current display metrics, for example "1080*2340".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns 0 when package info is missing, which checkVersionTopic in FirebaseSdk treats as
        // no stored version.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 requests only the basic fields; NameNotFoundException yields null, which the
            // version getters map to 0 or "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The device JSON of version requests: device facts, then the caller's entries. */
    public static JSONObject combineDevice(Context context, Map<String, Object> deviceMap) throws JSONException {
        // Unlike buildInfo, which returns null, this passes a JSONException from put on to the
        // caller.
        JSONObject device = new JSONObject();
        device.put("android_id", getAndroidId(context));
        device.put("country", getCountry(context));
        device.put("lang", getLanguage());
        device.put("model", getModel(context));
        device.put("os_version", getOsVersion(context));
        device.put("version_number", getVersionCode(context));
        device.put("version_name", getVersionName(context));
        device.put("pkg", context.getPackageName());
        // Entries run after the built-in fields, so a caller key such as "country" replaces the
        // computed value.
        for (Map.Entry<String, Object> entry : deviceMap.entrySet()) {
            device.put(entry.getKey(), entry.getValue());
        }
        return device;
    }
}
