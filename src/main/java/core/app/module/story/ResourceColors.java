package core.app.module.story;

import com.hd.wallpaper.backgrounds.R;

/**
 * Colors of the template picker.
 */
public final class ResourceColors {

    public static final int story_nav_btn_text = R.color.story_nav_btn_text;
}
