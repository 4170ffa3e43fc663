/*
 * View ids for the common alert, list and permission-rationale dialogs are copied from the app's R
 * under their R names. Removing one of these ids stops this class from compiling.
 */
package app.res.ui.common;

/**
 * id resources of the generated R, under the names the framework files use.
 */
public final class ViewIds {
    /**
     * dialog_list is both this view id and a layout in LayoutIds, and the two are distinct R
     * resources.
     */
    public static final int dialog_list = com.hd.wallpaper.backgrounds.R.id.dialog_list;
    public static final int dialog_message = com.hd.wallpaper.backgrounds.R.id.dialog_message;
    public static final int dialog_negative = com.hd.wallpaper.backgrounds.R.id.dialog_negative;
    public static final int dialog_positive = com.hd.wallpaper.backgrounds.R.id.dialog_positive;
    public static final int dialog_space = com.hd.wallpaper.backgrounds.R.id.dialog_space;
    public static final int permission_rationale_setting = com.hd.wallpaper.backgrounds.R.id.permission_rationale_setting;
    public static final int permission_rationale_title = com.hd.wallpaper.backgrounds.R.id.permission_rationale_title;
}
