package vip;

import android.content.Context;

import app.prefs.SharedPrefsWrapper;

/**
 * VIP by subscription time: the expiry time saved by saveSubsTime (ISubsService.updateExpireTime)
 * keeps the user VIP until it passes.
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
        putLong2("subs_expire_time", timeMillis);
    }

    public boolean isVip() {
        return System.currentTimeMillis() < getLong("subs_expire_time", 0);
    }
}
