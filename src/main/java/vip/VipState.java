package vip;

import android.content.Context;

import app.prefs.SharedPrefsWrapper;

/**
 * VIP by subscription time: saveSubsTime (ISubsService.updateExpireTime) takes a duration and
 * keeps the user VIP until that long from now has passed.
 */
public class VipState extends SharedPrefsWrapper {
    private VipState(Context context) {
        super(context, "vip_state", 666);
    }

    /** A view on the shared prefs file; every call reads the same stored time. */
    public static VipState getInstance(Context context) {
        return new VipState(context.getApplicationContext());
    }

    public void saveSubsTime(long timeMillis) {
        putLong2("subs_expire_time", System.currentTimeMillis() + timeMillis);
    }

    public boolean isVip() {
        return System.currentTimeMillis() < getLong("subs_expire_time", 0);
    }
}
