/*
 * Keeps the last subscription-page time as a long in the torvetec_splash preferences. A missing
 * entry reads as 0, which the splash presenter treats as never opened.
 */
package app.splash.store;

import android.content.Context;

import app.prefs.SharedPrefsWrapper;

public class SubsTimeStoreImpl extends SharedPrefsWrapper implements SubsTimeStore {

    public SubsTimeStoreImpl(Context context) {
        super(context, "torvetec_splash", 0);
    }

    @Override
    public long getLastEnterSubsTime() {
        return getLong("last_enter_subs_page_time", 0L);
    }

    @Override
    public void setLastEnterSubsTime(long time) {
        putLong2("last_enter_subs_page_time", time);
    }
}
