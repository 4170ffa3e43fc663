/*
 * Keeps the first-start flag in the recommend preferences, exposing its read and write as Singles
 * whose preference work runs on the io scheduler.
 */
package app.recommend;

import android.content.Context;

import app.prefs.SharedPrefsWrapper;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public class RecommendModel extends SharedPrefsWrapper {
    public RecommendModel(Context context) {
        super(context, "recommend", 0);
    }

    public Single<Boolean> observeFirstStart() {
        // Reads true until a value has been written.
        return Single.just("first_start").observeOn(Schedulers.io())
                .map(key -> getBoolean(key, true));
    }

    public Single<Boolean> updateFirstStart(boolean start) {
        return Single.just("first_start").observeOn(Schedulers.io())
                .map(key -> {
                    putBoolean(key, start);
                    // Returns the opposite of what was stored; for example, writing false emits
                    // true.
                    return !start;
                });
    }
}
