/*
 * Gives the template picker's two layouts, the screen and its item, under same-named constants
 * taken from R.layout.
 */
package core.app.module.story;

import com.hd.wallpaper.backgrounds.R;

/**
 * Layouts of the template picker.
 */
public final class ResourceLayouts {

    public static final int story_select_template_activity = R.layout.story_select_template_activity;
    public static final int story_select_template_item = R.layout.story_select_template_item;
}
