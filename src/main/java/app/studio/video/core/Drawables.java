package app.studio.video.core;

import com.hd.wallpaper.backgrounds.R;

/**
 * Image ids read by the story renderer.
 */
public final class Drawables {

    public static final int watermark_torvetec = R.mipmap.watermark_torvetec;
}
