/*
 * Builds and shows the wallpaper bottom-sheet menu; wallpaperMode, showShare and the API level
 * decide which items, each with an int code, appear and in what order.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.torvetec.module.common.dialog.BottomSheetListDialog;

import app.StringResources;

public class WallpaperMenuBuilder {

    /**
     * When true: set wallpaper (28), save (24), then optional share; codes differ from the other
     * mode.
     */
    public boolean wallpaperMode;
    /**
     * No setter; assign directly. Adds share (29) last in both modes.
     */
    public boolean showShare;

    public WallpaperMenuBuilder setWallpaperMode(boolean wallpaperMode) {
        this.wallpaperMode = wallpaperMode;
        return this;
    }

    public BottomSheetListDialog build(Context context, FragmentActivity activity, String tag) {
        BottomSheetListDialog.Builder builder = new BottomSheetListDialog.Builder();
        if (wallpaperMode) {
            builder.addItem(context.getString(StringResources.set_as_wallpaper), 28);
            builder.addItem(context.getString(StringResources.save_to_photo), 24);
            if (showShare) {
                builder.addItem(context.getString(StringResources.share), 29);
            }
            return builder.show(activity, tag);
        }
        // API 24+ lists set-both (25) and lock screen (27) first, ahead of wallpaper (26) and save
        // (23).
        if (Build.VERSION.SDK_INT >= 24) {
            builder.addItem(context.getString(StringResources.set_both), 25);
            builder.addItem(context.getString(StringResources.set_as_lockscreen), 27);
        }
        builder.addItem(context.getString(StringResources.set_as_wallpaper), 26);
        builder.addItem(context.getString(StringResources.save_to_photo), 23);
        if (showShare) {
            builder.addItem(context.getString(StringResources.share), 29);
        }
        return builder.show(activity, tag);
    }
}
