/*
 * Sets a one-time alarm that fires eight hours after the given like time and then has a
 * LikeWallpaperPresenter upload the likes not yet reported.
 */
package wallpaper.alarm;

import android.content.Context;

import com.cs.bd.commerce.util.CustomAlarmManager;

import wallpaper.detail.like.LikeWallpaperPresenter;

public class LikeAlarmScheduler {
    public Context context;
    public LikeAlarmScheduler(Context context) {
        this.context = context;
    }

    public void scheduleLikeUpload(long lastLikeTime) {
        // The delay is counted from now: a like 3 hours ago gives 28,800,000 − 10,800,000 =
        // 18,000,000 ms, which is 5 hours.
        long curTime = System.currentTimeMillis();
        CustomAlarmManager
                .getInstance(context.getApplicationContext())
                .getAlarm("likeWallpaper")
                .alarmOneTime(4097,  8 * 3600000 + lastLikeTime - curTime, false,
                        alarmId -> new LikeWallpaperPresenter(context, "", 0).uploadUnsyncedLikes());
    }
}
