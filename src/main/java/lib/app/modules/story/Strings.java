/*
 * Gives the photo picker and export screens' strings under same-named constants taken from
 * R.string.
 */
package lib.app.modules.story;

import com.hd.wallpaper.backgrounds.R;

/**
 * Strings of the photo picker and export screens.
 */
public final class Strings {

    public static final int story_close = R.string.story_close;
    public static final int story_select_photo_page_cancel = R.string.story_select_photo_page_cancel;
    public static final int story_select_photo_page_ok = R.string.story_select_photo_page_ok;
    /**
     * The selected-count tips are two separate R.string entries rather than one R.plurals, so one
     * of the two has to be chosen by count.
     */
    public static final int story_select_photo_page_selected_count_tips_plural = R.string.story_select_photo_page_selected_count_tips_plural;
    public static final int story_select_photo_page_selected_count_tips_singular = R.string.story_select_photo_page_selected_count_tips_singular;
    public static final int story_storage_permission_rationale = R.string.story_storage_permission_rationale;
}
