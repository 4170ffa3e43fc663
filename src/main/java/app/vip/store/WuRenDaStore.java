/*
 * Keeps a done flag and a time window in prefs. The flag is stored as an int derived from the
 * key's hashCode rather than as a boolean. isWuRenDaDone is true when the stored int matches the
 * encoding for true, or when the current time falls inside the window set by setSkipWindow.
 */
package app.vip.store;

import android.content.Context;

import app.prefs.SharedPrefsWrapper;

public class WuRenDaStore
        extends SharedPrefsWrapper
        implements WuRenDaSwitch
{
    public WuRenDaStore(Context context)
    {
        super(context, "wu_ren_da", 666);
    }

    @Override
    public void setState(boolean done)
    {
        putInt2("fou_wu_ren_da_shi", encodeFlag("fou_wu_ren_da_shi", done));
    }

    public final int encodeFlag(String key, boolean code)
    {
        if (code)
        {
            // True encodes as hashCode plus 666 and false as hashCode minus 666. checkFlag accepts
            // only the first.
            return 666 + key.hashCode();
        }
        return key.hashCode() - 666;
    }

    public final boolean checkFlag(String key, int value)
    {
        return value == key.hashCode() + 666;
    }

    public boolean isWuRenDaDone()
    {
        boolean done = checkFlag("fou_wu_ren_da_shi", getInt("fou_wu_ren_da_shi", -1266164764));
        // && binds tighter than ||, so a matching flag returns true regardless of the window. The
        // window is open when now is at or after the start and before the end. With no window
        // stored, both longs default to 0 and the end test fails.
        return (System.currentTimeMillis() >= getLong("jian_shi_wu_ren_da_shi_kai", 0))
                && System.currentTimeMillis() - getLong("jian_shi_wu_ren_da_shu_jie", 0) < 0 || done;
    }

    public void setSkipWindow(long window)
    {
        // The window runs from now until window ms later. A zero or negative window is never open,
        // because now minus the end is then not below 0.
        putLong2("jian_shi_wu_ren_da_shi_kai", System.currentTimeMillis());
        putLong2("jian_shi_wu_ren_da_shu_jie", System.currentTimeMillis() + window);
    }
}
