/*
 * Counts in the "age" preferences how often the age tips were shown. shouldShowTips is true for
 * counts 0 and 1, so two markTipShown calls turn it off.
 */
package app.filter.age2;

import android.content.Context;

import app.prefs.SharedPrefsWrapper;

public class AgeTipsPrefs extends SharedPrefsWrapper {

    public AgeTipsPrefs(Context context) {
        this(context, "age", 0);
    }

    public boolean shouldShowTips() {
        return getInt("show_tips", 0) < 2;
    }

    public void markTipShown() {
        putInt2("show_tips",
                getInt("show_tips", 0) + 1);
    }

    public AgeTipsPrefs(Context context, String name, int mode) {
        super(context, name, mode);
    }
}
