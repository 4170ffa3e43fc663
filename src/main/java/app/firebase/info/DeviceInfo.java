package app.firebase.info;

import android.content.Context;

import com.cs.statistic.StatisticsManager;

import app.firebase.FirebaseConfig;
import app.firebase.FirebaseSdk;
import app.firebase.util.AppUtils2;
import app.subscribe.log.Logger;
import app.core.httpclient.HttpLog;
import app.net.crypto.CryptoUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares its simple name with app.net.device.DeviceInfo, so calls to that class are fully
 * qualified.
 */
public class DeviceInfo {
    public static String getEncryptedInfo(Context context) {
        String base64CryptedDeviceInfo = null;
        try {
            JSONObject json = buildInfo(context);
            if (json == null) {
                return null;
            }
            // Returns null when buildInfo fails or an IOException occurs. An
            // UnsupportedEncodingException also yields null, without logging.
            String encode = CryptoUtil.encrypt(json.toString(), FirebaseConfig.getSecretKey(context));
            base64CryptedDeviceInfo = encode;
        } catch (UnsupportedEncodingException e) {
        } catch (IOException e) {
            HttpLog.logError(e.getCause() + ":" + e.getMessage());
        }
        return base64CryptedDeviceInfo;
    }

    public static JSONObject buildInfo(Context context) {
        // A null context falls back to FirebaseSdk.appContext, which is set only by
        // FirebaseSdk.init in the main process.
        if (context == null) {
            context = FirebaseSdk.appContext;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("aid", app.net.device.DeviceInfo.getAndroidId(context));
            json.put("lang", app.net.device.DeviceInfo.getLanguage(context));
            json.put("country", app.net.device.DeviceInfo.getCountry(context));
            json.put("channel", AppUtils2.getChannel(context));
            json.put("version_number", app.net.device.DeviceInfo.getVersionCode(context));
            json.put("goid", StatisticsManager.getUserId(context));
            json.put("version_name", app.net.device.DeviceInfo.getVersionName(context));
            return json;
        } catch (JSONException e) {
            Logger.log("DeviceBase64", e.toString());
            // Null tells getEncryptedInfo to return null as well.
            return null;
        }
    }

}
