package lib.app.modules.story;

import com.hd.wallpaper.backgrounds.R;

/**
 * Layouts of the photo picker and export screens.
 */
public final class Layouts {

    public static final int story_export_activity = R.layout.story_export_activity;
    public static final int story_select_album_popup = R.layout.story_select_album_popup;
    public static final int story_select_photo_activity = R.layout.story_select_photo_activity;
}
