package core.app.module.story;

import com.hd.wallpaper.backgrounds.R;

/**
 * Button backgrounds of the template picker's dialog.
 */
public final class ResourceDrawables {

    public static final int bg_white_contour_ring = R.drawable.bg_white_contour_ring;
    public static final int bg_yellow_ring = R.drawable.bg_yellow_ring;
}
