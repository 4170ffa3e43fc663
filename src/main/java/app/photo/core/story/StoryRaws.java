/*
 * Raw resource ids for the story templates are copied from the app's R. Templates one to four each
 * have an audio track, a video, a config and a preview video, named story_templateN_kind, plus a
 * runout video outside the numbered set.
 */
package app.photo.core.story;

import com.hd.wallpaper.backgrounds.R;

/**
 * Template media and configs.
 */
public final class StoryRaws {

    /**
     * Within each template the four fields keep the order audio, video, config, preview video.
     * Only the names, not this order, tie a field to its template.
     */
    public static final int story_template1_audio = R.raw.story_template1_audio;
    public static final int story_template1_video = R.raw.story_template1_video;
    public static final int story_template1_config = R.raw.story_template1_config;
    public static final int story_template1_preview_video = R.raw.story_template1_preview_video;
    public static final int story_template2_audio = R.raw.story_template2_audio;
    public static final int story_template2_video = R.raw.story_template2_video;
    public static final int story_template2_config = R.raw.story_template2_config;
    public static final int story_template2_preview_video = R.raw.story_template2_preview_video;
    public static final int story_template3_audio = R.raw.story_template3_audio;
    public static final int story_template3_video = R.raw.story_template3_video;
    public static final int story_template3_config = R.raw.story_template3_config;
    public static final int story_template3_preview_video = R.raw.story_template3_preview_video;
    public static final int story_template4_audio = R.raw.story_template4_audio;
    public static final int story_template4_video = R.raw.story_template4_video;
    public static final int story_template4_config = R.raw.story_template4_config;
    public static final int story_template4_preview_video = R.raw.story_template4_preview_video;
    public static final int story_runout_video = R.raw.story_runout_video;
}
