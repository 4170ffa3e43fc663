/*
 * Declares 19 named int constants for raw files. Their values form one unbroken run from
 * 2131623938 to 2131623956 in name order, so each value is distinct and one more than the value
 * before it.
 */
package app.resources;

public final class RawRes {
    public static final int screenquad_fragment = 2131623938;
    public static final int screenquad_vertex = 2131623939;
    public static final int story_runout_video = 2131623940;
    /**
     * Each of the four templates owns four adjacent values in the order audio, config,
     * preview_video, video. Entry k (0 to 3) of template n is therefore 2131623941 + 4(n - 1) + k;
     * template 3 config gives 2131623941 + 8 + 1 = 2131623950.
     */
    public static final int story_template1_audio = 2131623941;
    public static final int story_template1_config = 2131623942;
    public static final int story_template1_preview_video = 2131623943;
    public static final int story_template1_video = 2131623944;
    public static final int story_template2_audio = 2131623945;
    public static final int story_template2_config = 2131623946;
    public static final int story_template2_preview_video = 2131623947;
    public static final int story_template2_video = 2131623948;
    public static final int story_template3_audio = 2131623949;
    public static final int story_template3_config = 2131623950;
    public static final int story_template3_preview_video = 2131623951;
    public static final int story_template3_video = 2131623952;
    public static final int story_template4_audio = 2131623953;
    public static final int story_template4_config = 2131623954;
    public static final int story_template4_preview_video = 2131623955;
    public static final int story_template4_video = 2131623956;
}
