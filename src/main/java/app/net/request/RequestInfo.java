/*
 * Gathers device and app identity into two request payloads. One is a map of device fields, which
 * the builder sends as the "device" body parameter in request type 2. The other is a
 * Base64-encoded JSON string, which the builder sends as the "phead" query parameter in request
 * type 1. Both methods return null when the context is null, and neither keeps state between
 * calls.
 */
package app.net.request;

import android.content.Context;

import com.cs.bd.commerce.util.AppUtils;
import com.cs.bd.commerce.util.GoogleMarketUtils;
import com.cs.bd.commerce.util.Machine;
import com.cs.bd.commerce.util.io.StringUtils;
import com.cs.statistic.StatisticsManager;

import app.device.LocaleUtils;
import app.device.NetworkUtils;
import app.info.AppInfo;
import app.net.request.security.Base64Encoder;
import app.util.log.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collect the request info.
 */
public class RequestInfo {

    /**
     * Returns a new HashMap with seven entries. The country is upper-cased and the language
     * lower-cased. A null context yields null rather than an empty map, and the builder passes
     * that null to addBodyParam as it is.
     */
    public static Map<String, Object> buildDeviceParams(Context context) {

        if (context == null) {
            return null;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("pkgname", context.getPackageName());
        params.put("did", Machine.getAndroidId(context));
        params.put("platform", 1);
        params.put("cversion", AppUtils.getAppVersionCode(context));
        params.put("country", StringUtils.toUpperCase(LocaleUtils.getCountry(context)));
        params.put("lang", StringUtils.toLowerCase(Machine.getLanguage(context)));
        params.put("zone_id", LocaleUtils.getZoneId());

        LogUtils.logTrace("dbg", "device=" + params.toString());
        return params;
    }

    /**
     * Builds the JSON from fixed values (pversion 1, cid 51, channel "1", entranceId 1, official
     * 0) alongside the device values, then Base64-encodes its UTF-8 bytes. Either checked
     * exception is printed and turns into a null result, which the builder still adds as the phead
     * value.
     */
    public static String buildPheadJson(Context context) {
        // check null
        if (context == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            int pversion = 1;
            jsonObject.put("pversion", pversion);
            jsonObject.put("aid", Machine.getAndroidId(context));
            jsonObject.put("gadid", StatisticsManager.getGoogleAdID(context));
            jsonObject.put("goid", StatisticsManager.getStatisticsID(context));
            jsonObject.put("cid", 51);
            jsonObject.put("cversion", AppUtils.getAppVersionCode(context));
            jsonObject.put("cversionname", AppUtils.getAppVersionName(context, context.getPackageName()));
            jsonObject.put("channel", "1");
            jsonObject.put("local", StringUtils.toUpperCase(LocaleUtils.getCountry(context)));
            jsonObject.put("lang", StringUtils.toLowerCase(Machine.getLanguage(context)));
            jsonObject.put("entranceId", 1);
            jsonObject.put("official", 0);
            // The condition is inverted twice: the value is 1 when isMarketExist returns true and
            // 0 otherwise.
            jsonObject.put("hasmarket", !GoogleMarketUtils.isMarketExist(context) ? 0 : 1);
            jsonObject.put("net", NetworkUtils.getNetType(context));
            jsonObject.put("userSource", AppInfo.getInstance().getType());

            // The JSON is serialised and encoded twice, once for the trace log and once for the
            // return value. Both calls produce the same string.
            LogUtils.logTrace("NovaHttp", Base64Encoder.encode(jsonObject.toString().getBytes("utf-8")));
            return Base64Encoder.encode(jsonObject.toString().getBytes("utf-8"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
