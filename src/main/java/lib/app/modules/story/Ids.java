/*
 * Gives view ids of the photo picker and export screens under same-named constants, each equal to
 * the R.id field of that name.
 */
package lib.app.modules.story;

import com.hd.wallpaper.backgrounds.R;

/**
 * View ids of the photo picker and export screens.
 */
public final class Ids {

    /**
     * The four navigation_bar_normal ids: the left button and the left, centre and right title
     * views.
     */
    public static final int navigation_bar_normal_iv_left_btn = R.id.navigation_bar_normal_iv_left_btn;
    public static final int navigation_bar_normal_vs_center_title = R.id.navigation_bar_normal_vs_center_title;
    public static final int navigation_bar_normal_vs_left_title = R.id.navigation_bar_normal_vs_left_title;
    public static final int navigation_bar_normal_vs_right_title = R.id.navigation_bar_normal_vs_right_title;
    /**
     * The export screen's ids: the remove-watermark container, the preview, and the save and share
     * buttons.
     */
    public static final int story_export_activity_container_remove_watermark = R.id.story_export_activity_container_remove_watermark;
    public static final int story_export_activity_sv_preview = R.id.story_export_activity_sv_preview;
    public static final int story_export_activity_tv_save = R.id.story_export_activity_tv_save;
    public static final int story_export_activity_tv_share = R.id.story_export_activity_tv_share;
    /**
     * The album popup's list.
     */
    public static final int story_select_album_popup_rv = R.id.story_select_album_popup_rv;
    /**
     * The photo picker's ids: the navigation bar container, the trash area and its icon, the photo
     * and selected-photo lists, and the tips text.
     */
    public static final int story_select_photo_activity_container_navigation_bar = R.id.story_select_photo_activity_container_navigation_bar;
    public static final int story_select_photo_activity_container_trash = R.id.story_select_photo_activity_container_trash;
    public static final int story_select_photo_activity_iv_trash_icon = R.id.story_select_photo_activity_iv_trash_icon;
    public static final int story_select_photo_activity_rv_photos = R.id.story_select_photo_activity_rv_photos;
    public static final int story_select_photo_activity_rv_selected_photos = R.id.story_select_photo_activity_rv_selected_photos;
    public static final int story_select_photo_activity_tv_tips = R.id.story_select_photo_activity_tv_tips;
}
