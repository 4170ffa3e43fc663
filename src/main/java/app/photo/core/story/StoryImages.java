/*
 * Preview image ids for story templates one to four, copied from the app's R mipmaps under the
 * same names; StoryRaws holds their media.
 */
package app.photo.core.story;

import com.hd.wallpaper.backgrounds.R;

/**
 * Template preview images.
 */
public final class StoryImages {

    public static final int story_template1_preview = R.mipmap.story_template1_preview;
    public static final int story_template2_preview = R.mipmap.story_template2_preview;
    public static final int story_template3_preview = R.mipmap.story_template3_preview;
    public static final int story_template4_preview = R.mipmap.story_template4_preview;
}
