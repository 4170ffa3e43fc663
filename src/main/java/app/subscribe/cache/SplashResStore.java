/*
 * Keeps the paywall texts in a static store indexed by resource id. loadOnlineResources rebuilds
 * it from the file saved on the device. updateResources rebuilds it from fresh JSON and, for
 * server copies, saves the file and the save time under SplashResourses_last_request_time, which
 * AbTestCache compares with its refresh period. Until one of them runs, get returns null.
 */
package app.subscribe.cache;

import android.content.Context;

import com.cs.bd.commerce.util.io.FileUtil;
import com.cs.bd.commerce.util.io.mp.MPSPImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;

import app.subscribe.log.Logger;

/**
 * The paywall texts ("splash resources"), one bean per price resource id. The JSON is
 * {"resources":[{"res_id":..,"title":..,"sub_title":..,"banner":..,"description":..,
 * "button_text":..,"more_text":..,"video_url":..,"custom_params":..,"item_title":..,
 * "item_sub_title":..}]}. Server copies are kept in files/Subscribe/SplashResources.data.
 */
public class SplashResStore {
    /**
     * Shared by every caller; each load or update swaps in a new store rather than editing the old
     * map.
     */
    private static SplashResStore instance;
    private final HashMap<String, SplashResBean> resMap = new HashMap<>();

    SplashResStore(JSONObject json) {
        JSONArray array = json.optJSONArray("resources");
        // A missing resources array yields an empty map. Entries that are not objects are skipped,
        // and a repeated res_id keeps the last entry because put overwrites.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                resMap.put(item.optString("res_id"), new SplashResBean(item));
            }
        }
    }

    /** The loaded store, or null when none has been loaded. */
    public static SplashResStore get(Context context) {
        // The context is not used; the static instance is returned as it stands.
        return instance;
    }

    public HashMap<String, SplashResBean> getResMap() {
        return resMap;
    }

    /** Loads the server copy saved on this device, if there is one. */
    public static void loadOnlineResources(Context context) {
        String str = FileUtil.readFileToString(getCachePath(context));
        // A missing or empty file, or unreadable JSON, leaves the current instance in place, so an
        // earlier update survives a bad cache.
        if (str != null && !str.isEmpty()) {
            try {
                instance = new SplashResStore(new JSONObject(str));
            } catch (JSONException e) {
                Logger.warn("SplashResources cache unreadable: " + e);
            }
        }
    }

    /** Replaces the store; a server copy (not byLocal) is also saved with its time. */
    public static void updateResources(Context context, JSONObject json, boolean byLocal) {
        // The in-memory store is replaced first; a local copy (byLocal) changes only memory and
        // leaves the file and the refresh time as they were.
        instance = new SplashResStore(json);
        if (!byLocal) {
            FileUtil.saveByteToSDFile(json.toString().getBytes(), getCachePath(context));
            MPSPImpl.getSharedPreferences(context, "subscribeSdkCfg", Context.MODE_PRIVATE).edit()
                    .putLong("SplashResourses_last_request_time", System.currentTimeMillis()).apply();
        }
    }

    private static String getCachePath(Context context) {
        return context.getFilesDir() + File.separator + "Subscribe" + File.separator + "SplashResources.data";
    }

    public static class SplashResBean {
        /**
         * Getters read the item's JSON on each call with optString, so a missing field comes back
         * as empty text, never null.
         */
        private final JSONObject json;

        SplashResBean(JSONObject json) {
            this.json = json;
        }

        public String getTitle() {
            return json.optString("title");
        }

        public String getSubTitle() {
            return json.optString("sub_title");
        }

        public String getBanner() {
            return json.optString("banner");
        }

        public String getDescription() {
            return json.optString("description");
        }

        public String getButtonText() {
            return json.optString("button_text");
        }

        public String getMoreText() {
            return json.optString("more_text");
        }

        public String getVideoUrl() {
            return json.optString("video_url");
        }

        public String getCustomParams() {
            return json.optString("custom_params");
        }

        public String getItemTitle() {
            return json.optString("item_title");
        }

        public String getItemSubTitle() {
            return json.optString("item_sub_title");
        }
    }
}
