/*
 * Parses a push message's key/value map into fields, decides whether the message passes its
 * post-filters, and carries the result between components as a Parcelable. The map constructor
 * fills strings only from non-empty entries, turns the intent JSON into an IntentBean, derives
 * alert flags from alarmType, runs each postFilter entry through FilterChecker, then reads the six
 * static filter flags into matchFilter, and finally expands the intent's bundle array into extras
 * and reads banner from the extra JSON. The Parcel constructor and writeToParcel must keep the
 * same field order.
 */
package com.hd.wallpaper.backgrounds.push.bean;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import shared.push.sdk.filter.FilterChecker;
import shared.push.sdk.util.Logger;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GOMessagingBean implements Parcelable {

    /**
     * Filled from the intent's bundle array: values that parse as int are stored with putInt, all
     * others with putString.
     */
    public Bundle extras = new Bundle();
    public String banner = "";

    public String id = "";//消息id
    public String type = "";
    public String layout = "";
    public IntentBean intentBean;
    public String intentString = "";
    public String icon = "";
    public String title = "";
    public String content = "";
    public String extraData = "";
    public String alarmType = "";
    public boolean ledEnabled = false; //是否打开灯效果
    public boolean soundEnabled = false; //是否打开提示音
    public boolean vibrationEnabled = false; //是否震动
    public boolean matchFilter = false; //是否通过过滤

    /**
     * Static, so shared by every instance and read after the FilterChecker.check calls; the map
     * constructor resets all six to true first so an earlier message's outcome does not carry
     * over.
     */
    public static boolean filterFlag1 = true;
    public static boolean filterFlag2 = true;
    public static boolean filterFlag3 = true;
    public static boolean filterFlag4 = true;
    public static boolean filterFlag5 = true;
    public static boolean filterFlag6 = true;


    /**
     * With a null map every field keeps its default, so matchFilter stays false and intentBean
     * stays null.
     */
    public GOMessagingBean(Map<String, String> map, Context context) {
        filterFlag1 = true;
        filterFlag2 = true;
        filterFlag3 = true;
        filterFlag4 = true;
        filterFlag5 = true;
        filterFlag6 = true;

        if (map != null) {
            if (!TextUtils.isEmpty(map.get("id"))) {
                this.id = map.get("id");
            }
            if (!TextUtils.isEmpty(map.get("title"))) {
                this.title = map.get("title");
            }
            if (!TextUtils.isEmpty(map.get("content"))) {
                this.content = map.get("content");
            }
            if (!TextUtils.isEmpty(map.get("layout"))) {
                this.layout = map.get("layout");
            }
            if (!TextUtils.isEmpty(map.get("type"))) {
                this.type = map.get("type");
            }
            // If the intent text is not valid JSON the exception is logged and intentBean stays
            // null; type falls back to 0 through optInt, and action is set only when its key
            // exists.
            if (!TextUtils.isEmpty(map.get("intent"))) {
                this.intentString = map.get("intent");
                try {
                    JSONObject jsonObject = new JSONObject(intentString);
                    intentBean = new IntentBean();
                    intentBean.setType(jsonObject.optInt("type"));
                    if (jsonObject.opt("action") != null) {
                        intentBean.setAction(jsonObject.optString("action"));
                    }
                    if (jsonObject.opt("bundle") != null) {
                        intentBean.setBundle(jsonObject.getString("bundle"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(String.valueOf(e));
                }

            }
            if (!TextUtils.isEmpty(map.get("extra"))) {
                this.extraData = map.get("extra");
            }
            if (!TextUtils.isEmpty(map.get("alarmType"))) {
                this.alarmType = map.get("alarmType");
                // Each digit enables one alert on its own; example: "13" turns on LED and
                // vibration but not sound.
                if (alarmType.contains("1")) {
                    this.ledEnabled = true;
                }
                if (alarmType.contains("2")) {
                    this.soundEnabled = true;
                }
                if (alarmType.contains("3")) {
                    this.vibrationEnabled = true;
                }
            }
            if (!TextUtils.isEmpty(map.get("icon"))) {
                this.icon = map.get("icon");
            }

            if (!TextUtils.isEmpty(map.get("postFilter"))) {
                String string = map.get("postFilter");
                Logger.debug(String.format("******[FilterTest] ,\u5f00\u59cb\u6d4b\u8bd5**************************%s", string));
                // Each "null" becomes '' before parsing, so null values reach FilterChecker as
                // empty strings.
                String replace = string.replace("null", "''");
                JSONArray filterArray = null;
                try {
                    // A JSONException can only come from this parse, before any check runs, so a
                    // malformed postFilter leaves all six flags true and the message matches.
                    filterArray = new JSONArray(replace);
                    for (int i = 0; i < filterArray.length(); i++) {
                        JSONObject filterEntity = filterArray.optJSONObject(i);
                        FilterChecker.check(filterEntity, context);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // matchFilter is true only when all six flags are still true.
                if (!filterFlag1 || !filterFlag3 || !filterFlag2 || !filterFlag4 || !filterFlag5 || !filterFlag6) {
                    matchFilter = false;
                } else {
                    matchFilter = true;
                }
                Logger.debug(String.format("******[FilterTest] \uff0c\u6d4b\u8bd5\u7ed3\u679c:isMatchFilter? %b*********\n", isMatchFilter()));
            } else {
                matchFilter = true;
                Logger.debug(String.format("******[FilterTest] \uff0c\u6d4b\u8bd5\u7ed3\u679c:isMatchFilter? %b*********\n", isMatchFilter()));
            }
            // The bundle array and banner share one try block, so a null intentBean, a missing or
            // malformed bundle, or a non-object entry also skips reading banner and leaves it
            // empty.
            try {
                JSONArray jsonArray = new JSONArray(getIntentBean().getBundle());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String key = jsonObject.optString("key");
                    String value = jsonObject.optString("value");
                    try {
                        // Example: value "3" is stored as int 3, while "3.5" or "abc" fail
                        // parseInt and are stored as strings.
                        int v = Integer.parseInt(value);
                        extras.putInt(key, v);
                    } catch (Exception e) {
                        extras.putString(key, value);
                    }
                }

                JSONObject object = new JSONObject(getExtraData());
                // An empty or invalid extra throws before this line; a valid one without banner
                // gives an empty string through optString.
                banner = object.optString("banner");
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(String.valueOf(e));

            }


        }
    }

    public String getContent() {
        return content;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public IntentBean getIntentBean() {
        return intentBean;
    }

    public boolean isMatchFilter() {
        return matchFilter;
    }

    public String getLayout() {
        return layout;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        // The leading LAYOUT_ and MESSAGE_TYPE_ entries are fixed text, not field values.
        return "MessagingBean{" +
                "LAYOUT_TEXT='1'" +
                ", LAYOUT_ICON='2'" +
                ", MESSAGE_TYPE_NOTIFICATION='1'" +
                ", MESSAGE_TYPE_CUSTOM='2'" +
                ", MESSAGE_TYPE_PING='3'" +
                ", mId='" + id + '\'' +
                ", mType='" + type + '\'' +
                ", mLayout='" + layout + '\'' +
                ", mIntentBean=" + intentBean +
                ", mIntentString='" + intentString + '\'' +
                ", mIcon='" + icon + '\'' +
                ", mTitle='" + title + '\'' +
                ", mContent='" + content + '\'' +
                ", mExtra='" + extraData + '\'' +
                ", mAlarmType='" + alarmType + '\'' +
                ", isLedEnable=" + ledEnabled +
                ", isSoundEnable=" + soundEnabled +
                ", isVibrationEnable=" + vibrationEnabled +
                ", mIsMatchFilter=" + matchFilter +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly; each boolean goes out as one
        // byte, 1 for true.
        dest.writeParcelable(this.extras, flags);
        dest.writeString(this.banner);
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.layout);
        dest.writeParcelable(this.intentBean, flags);
        dest.writeString(this.intentString);
        dest.writeString(this.icon);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.extraData);
        dest.writeString(this.alarmType);
        dest.writeByte(this.ledEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.soundEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.vibrationEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.matchFilter ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in writeToParcel's order; any nonzero byte reads back as true.
     */
    public GOMessagingBean(Parcel in) {
        this.extras = in.readParcelable(Bundle.class.getClassLoader());
        this.banner = in.readString();
        this.id = in.readString();
        this.type = in.readString();
        this.layout = in.readString();
        this.intentBean = in.readParcelable(IntentBean.class.getClassLoader());
        this.intentString = in.readString();
        this.icon = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.extraData = in.readString();
        this.alarmType = in.readString();
        this.ledEnabled = in.readByte() != 0;
        this.soundEnabled = in.readByte() != 0;
        this.vibrationEnabled = in.readByte() != 0;
        this.matchFilter = in.readByte() != 0;
    }

    /**
     * Required by Parcelable so instances and arrays can be rebuilt from a Parcel.
     */
    public static final Parcelable.Creator<GOMessagingBean> CREATOR = new Parcelable.Creator<GOMessagingBean>() {
        @Override
        public GOMessagingBean createFromParcel(Parcel source) {
            return new GOMessagingBean(source);
        }

        @Override
        public GOMessagingBean[] newArray(int size) {
            return new GOMessagingBean[size];
        }
    };

    /**
     * Holds the parsed intent JSON; bundle stays raw JSON text that the outer constructor expands
     * into extras.
     */
    public static class IntentBean implements Parcelable {

        public String bundle;
        public String action;
        public int type;

        public IntentBean() {

        }

        public String getAction() {
            return action;
        }

        public String getBundle() {
            return bundle;
        }

        public int getType() {
            return type;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setBundle(String bundle) {
            this.bundle = bundle;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order bundle, action, type must match IntentBean(Parcel).
            dest.writeString(this.bundle);
            dest.writeString(this.action);
            dest.writeInt(this.type);
        }

        public IntentBean(Parcel in) {
            this.bundle = in.readString();
            this.action = in.readString();
            this.type = in.readInt();
        }

        public static final Parcelable.Creator<IntentBean> CREATOR = new Parcelable.Creator<IntentBean>() {
            @Override
            public IntentBean createFromParcel(Parcel source) {
                return new IntentBean(source);
            }

            @Override
            public IntentBean[] newArray(int size) {
                return new IntentBean[size];
            }
        };
    }
}
