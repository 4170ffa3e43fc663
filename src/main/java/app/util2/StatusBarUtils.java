/*
 * Reads the system status bar height, detects Flyme builds by reading a system property through
 * the hidden SystemProperties class via reflection, and makes an activity's status bar transparent
 * or tinted. The height is cached in a static field whose value never decreases. On Lollipop and
 * later the bar color is set directly. On KitKat the translucent flag is used instead, and the
 * parent of the action bar's custom view is made to fit system windows.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StatusBarUtils {

    public static int statusBarHeight = -1;

    public static final int getStatusBarHeight(Context context) {
        // Only a positive cached value is reused. If the lookup fails, this keeps returning -1 and
        // retries on the next call.
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }
        fetchStatusBarHeight(context);
        return statusBarHeight;
    }

    public static final int fetchStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            int statusBarHeightFromSystem = context.getResources().getDimensionPixelSize(resourceId);
            // Keeps the larger of the cached and system values, so the cache never decreases.
            if (statusBarHeightFromSystem > statusBarHeight) {
                statusBarHeight = statusBarHeightFromSystem;
            }
            return statusBarHeight;
        }
        // Returned when the system has no such dimen; the cache is left as it was.
        return -1;
    }

    public static String getSystemProperty(String name, String defaultValue) {
        try {
            @SuppressLint("PrivateApi")
            final Class<?> clazz = Class.forName("android.os.SystemProperties");
            final Method get = clazz.getMethod("get", String.class, String.class);
            // SystemProperties.get is static, so the receiver passed to invoke is ignored.
            return (String) get.invoke(clazz, name, defaultValue);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ignored) {
            // Any reflection failure gives null, which isFlyme treats like an empty id.
            return null;
        }
    }

    public static boolean isFlyme() {
        String displayId = getSystemProperty("ro.build.display.id", "");
        if (TextUtils.isEmpty(displayId)) {
            return false;
        }
        // Matches "flyme" in any letter case, so "Flyme 8" counts.
        return (displayId.contains("flyme") || displayId.toLowerCase().contains("flyme"));
    }

    public static void setTransparentStatusBar(AppCompatActivity activity, @ColorInt int color, boolean isDark) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (isDark) {
                // Only when isDark is true is content laid out under the status bar.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            if (isFlyme()) {
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                // Colors that isOpaqueColor accepts get their alpha forced to 0xFE. For example,
                // 0xFFFF0000 and 0x00FF0000 both become 0xFEFF0000. Every other color passes
                // through unchanged.
                window.setStatusBarColor(isOpaqueColor(color) ? (color | (0xFE << 24 )) & 0xFEFFFFFF : color);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ActionBar actionBar = activity.getSupportActionBar();
            // The KitKat path changes nothing when the activity has no support action bar.
            if (actionBar == null) {
                return;
            }
            if (isDark) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            View actionBarView = actionBar.getCustomView();
            if (actionBarView != null) {
                View parentView = (View) actionBarView.getParent();
                parentView.setFitsSystemWindows(true);
            }
        }
    }

    // True for a non-zero color with zero alpha, or for a fully opaque color
    public static boolean isOpaqueColor(@ColorInt int color) {
        // The unsigned shift keeps alpha in 0..255, so 0xFF000000 yields 255 rather than a
        // negative value.
        return (color != 0 && (0xff000000 & color) == 0) || ((color >>> 24) >= 0xff);
    }

}
