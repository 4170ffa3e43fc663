package app.project.module.story;

/**
 * Strings of the story presenters.
 */
public final class R {

    public static final int save_successed = com.hd.wallpaper.backgrounds.R.string.save_successed;
    public static final int share = com.hd.wallpaper.backgrounds.R.string.share;
    public static final int something_is_error = com.hd.wallpaper.backgrounds.R.string.something_is_error;
    public static final int story_all_photo = com.hd.wallpaper.backgrounds.R.string.story_all_photo;
    public static final int story_reach_max_photo_tips = com.hd.wallpaper.backgrounds.R.string.story_reach_max_photo_tips;
}
