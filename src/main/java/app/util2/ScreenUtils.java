package app.util2;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen sizes and dp conversion. The static sizes start from the system metrics and are measured
 * again from the real display in init.
 */
public class ScreenUtils {

    public static int sRealWidthPixels;
    public static int sRealHeightPixels;
    public static int screenWidth;
    public static int screenHeightPixels;
    public static float density;

    static {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        sRealWidthPixels = screenWidth = dm.widthPixels;
        sRealHeightPixels = screenHeightPixels = dm.heightPixels;
        density = dm.density;
    }

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeightPixels = dm.heightPixels;
        density = dm.density;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics real = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(real);
            sRealWidthPixels = real.widthPixels;
            sRealHeightPixels = real.heightPixels;
        }
    }

    public static int dpToPx(float dp) {
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** A tablet is measured as it stands; the width is the current horizontal size. */
    public static int getTabletScreenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getTabletScreenHeight(Context context) {
        return getScreenHeight(context);
    }

    /** The phone width is the short side, whichever way the phone is held. */
    public static int getPhoneScreenWidth(Context context) {
        return Math.min(getScreenWidth(context), getScreenHeight(context));
    }

    /** Dialog width in landscape: as wide as the phone in portrait. */
    public static int getPhoneDialogWidth(Context context) {
        return getPhoneScreenWidth(context);
    }

    /** Dialog width in landscape on a tablet: three quarters of the short side. */
    public static int getTabletDialogWidth(Context context) {
        return getPhoneScreenWidth(context) * 3 / 4;
    }
}
