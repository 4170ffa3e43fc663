/*
 * Gives the template picker's view ids under same-named constants; each one equals the R.id field
 * of that name.
 */
package core.app.module.story;

import com.hd.wallpaper.backgrounds.R;

/**
 * View ids of the template picker.
 */
public final class ResourceIds {

    public static final int dialog_negative = R.id.dialog_negative;
    public static final int dialog_positive = R.id.dialog_positive;
    public static final int story_select_template_activity_rv_template = R.id.story_select_template_activity_rv_template;
    public static final int story_select_template_activity_videoview = R.id.story_select_template_activity_videoview;
    /**
     * The item ids share their prefix with the story_select_template_item layout in
     * ResourceLayouts.
     */
    public static final int story_select_template_item_iv_preview_photo = R.id.story_select_template_item_iv_preview_photo;
    public static final int story_select_template_item_iv_selected_tag = R.id.story_select_template_item_iv_selected_tag;
    public static final int story_select_template_item_iv_vip_icon = R.id.story_select_template_item_iv_vip_icon;
}
