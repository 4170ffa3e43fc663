/*
 * Screen metric helpers built on Resources, WindowManager and ScreenUtils. Width and height go
 * through ScreenUtils, with a separate tablet path for devices not above KitKat. The navigation
 * bar and orientation checks query the default display directly, and isLandscape reuses the shared
 * static size point instead of allocating one.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import app.util2.ScreenUtils;

import com.cs.bd.commerce.util.Machine;

/**
 * display tool
 */
public class DisplayUtils {
    /**
     * Written by isLandscape on ICS and later, so its contents reflect the last display size read
     * there.
     */
    public static Point size = new Point();

    public static int getNavigationBarHeight(Context ctx) {
        Resources resources = ctx.getResources();
        // Looks the dimension up by name in the framework's own resources rather than through a
        // compiled resource id.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public static int getScreenHeight(Context context) {
        if (Machine.isTablet(context) && !Machine.IS_SDK_ABOVE_KITKAT) {
            return ScreenUtils.getTabletScreenHeight(context);
        }

        return ScreenUtils.getScreenHeight(context);
    }

    public static int getScreenWidth(Context context) {
        if (Machine.isTablet(context) && !Machine.IS_SDK_ABOVE_KITKAT) {
            return ScreenUtils.getTabletScreenWidth(context);
        }

        return ScreenUtils.getScreenWidth(context);
    }

    /**
     * Whether the device shows a software navigation bar.
     */
    public static boolean hasNavigationBar(Context context) {
        boolean hasNavBar = true;

        // From JELLY_BEAN_MR1 on, a bar is assumed when the real display height differs from the
        // usable height; before that, when the device has neither a menu key nor a back key.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            WindowManager windowManager =
                    (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display d = windowManager.getDefaultDisplay();

            Point realDisplaySize = new Point();
            Point displaySize = new Point();
            d.getSize(displaySize);
            d.getRealSize(realDisplaySize);
            hasNavBar = realDisplaySize.y != displaySize.y;
        } else {
            boolean hasMenuKey =
                    ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean hasBackKey =
                    KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            hasNavBar = !hasMenuKey && !hasBackKey;
        }
        return hasNavBar;
    }

    public static boolean isLandscape(Context context) {
        Display display =
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width, height;
        // A square display counts as portrait, since width must be strictly greater than height.
        if (Machine.IS_ICS) {
            display.getSize(size);
            width = size.x;
            height = size.y;
        } else {
            width = display.getWidth();
            height = display.getHeight();
        }
        return width > height;
    }
}
