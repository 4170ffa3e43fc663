package app.recommend;

import android.content.Context;

import app.prefs.SharedPrefsWrapper;

import h.a.n_2;

public class RecommendModel extends SharedPrefsWrapper {
    public RecommendModel(Context context) {
        super(context, "recommend", 0);
    }

    /**
     * A missing key reads as true, so a fresh install counts as a first start.
     */
    public n_2<Boolean> observeFirstStart() {
        return n_2.i("first_start").k(h.a.z.a.b())
                .j(key -> getBoolean(key, true));
    }

    public n_2<Boolean> updateFirstStart(boolean start) {
        return n_2.i("first_start").k(h.a.z.a.b())
                .j(key -> {
                    putBoolean2(key, start);
                    // Emits the negation of what was stored, e.g. storing false emits true.
                    return !start;
                });
    }
}
