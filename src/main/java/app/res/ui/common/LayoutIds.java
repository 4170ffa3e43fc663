package app.res.ui.common;

/**
 * layout resources of the generated R, under the names the framework files use.
 */
public final class LayoutIds {
    public static final int common_alert_dialog_layout = com.hd.wallpaper.backgrounds.R.layout.common_alert_dialog_layout;
    public static final int dialog_list = com.hd.wallpaper.backgrounds.R.layout.dialog_list;
    public static final int dialog_loading = com.hd.wallpaper.backgrounds.R.layout.dialog_loading;
    public static final int dialog_permission_rationale = com.hd.wallpaper.backgrounds.R.layout.dialog_permission_rationale;
    public static final int item_dialog_list = com.hd.wallpaper.backgrounds.R.layout.item_dialog_list;
}
