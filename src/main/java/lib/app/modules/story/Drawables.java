/*
 * Gives the photo picker's icons under same-named constants; they are mipmap resources, not
 * drawables.
 */
package lib.app.modules.story;

import com.hd.wallpaper.backgrounds.R;

/**
 * Icons of the photo picker.
 */
public final class Drawables {

    public static final int story_select_album_btn_icon = R.mipmap.story_select_album_btn_icon;
    public static final int story_trash_close_icon = R.mipmap.story_trash_close_icon;
    public static final int story_trash_open_icon = R.mipmap.story_trash_open_icon;
}
