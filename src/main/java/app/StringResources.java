/*
 * Re-exports nine string resource ids from the app's generated R class as constants, so framework
 * code can name them without importing that R. Each one holds whatever id the build generated.
 * Renaming or removing a resource must be mirrored here, or this class stops compiling.
 */
package app;

/**
 * string resources of the generated R, under the names the framework files use.
 */
public final class StringResources {
    public static final int save_to_photo = com.hd.wallpaper.backgrounds.R.string.save_to_photo;
    public static final int set_as_lockscreen = com.hd.wallpaper.backgrounds.R.string.set_as_lockscreen;
    public static final int set_as_wallpaper = com.hd.wallpaper.backgrounds.R.string.set_as_wallpaper;
    public static final int set_both = com.hd.wallpaper.backgrounds.R.string.set_both;
    public static final int set_failed = com.hd.wallpaper.backgrounds.R.string.set_failed;
    public static final int set_successful = com.hd.wallpaper.backgrounds.R.string.set_successful;
    public static final int share = com.hd.wallpaper.backgrounds.R.string.share;
    public static final int wallpaper_detail_page_photo_edit_entrance = com.hd.wallpaper.backgrounds.R.string.wallpaper_detail_page_photo_edit_entrance;
    public static final int wallpaper_detail_page_story_entrance = com.hd.wallpaper.backgrounds.R.string.wallpaper_detail_page_story_entrance;
}
