/*
 * Reads and writes one long preference, the time of the earliest unreported like, in the private
 * "WallPaperDetial" preferences file. Each access is wrapped in a Single that does the work on the
 * io scheduler and delivers the result on the main thread.
 */
package wallpaper.like.store;

import android.content.Context;

import app.prefs.SharedPrefsWrapper;
import app.util.log.LogUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LikeRecordStore extends SharedPrefsWrapper {
    public LikeRecordStore(Context context) {
        super(context, "WallPaperDetial", Context.MODE_PRIVATE);
    }

    /**
     * A missing value reads as 0, which callers treat as no pending like.
     */
    public Single<Long> getLastUnuploadLikeTime() {
        return Single.just("last_unupload_like_time")
                .observeOn(Schedulers.io())
                .map(key->{
                    LogUtils.logTrace("WallPaperDetial", "likeTime=" + getLong(key, 0));
                    return getLong(key, 0);
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the time it was given, so callers can tell a reset to 0 from a stored timestamp.
     */
    public Single<Long> setLastUnuploadLikeTime(long time) {
        return Single.just("last_unupload_like_time")
                .observeOn(Schedulers.io())
                .map(key->{
                    putLong2(key, time);
                    LogUtils.logTrace("WallPaperDetial", "likeTime=" + getLong(key, 0));
                    return time;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
