/*
 * Gives the photo picker's colours under same-named constants taken from R.color.
 */
package lib.app.modules.story;

import com.hd.wallpaper.backgrounds.R;

/**
 * Colors of the photo picker.
 */
public final class Colors {

    public static final int common_bg_color = R.color.common_bg_color;
    public static final int story_nav_btn_text = R.color.story_nav_btn_text;
    public static final int story_select_photo_ok_btn_text_color = R.color.story_select_photo_ok_btn_text_color;
}
