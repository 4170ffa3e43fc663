package lib.app.modules.common.util;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Shows popups below an anchor. From API 24 a full-height popup shown with showAsDropDown covers
 * the anchor, so its height is cut to the space below the anchor first.
 */
public final class PopupHelper {

    public static void showAsDropDown(PopupWindow popup, View anchor, int xOffset, int yOffset) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visible = new Rect();
            anchor.getGlobalVisibleRect(visible);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visible.bottom;
            popup.setHeight(height);
        }
        popup.showAsDropDown(anchor, xOffset, yOffset);
    }
}
