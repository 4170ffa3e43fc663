package com.editor.core.edit;

import com.hd.wallpaper.backgrounds.R;

/** The drawable resources the photo editor reads under this holder, as the generated R has them. */
public final class MoreDrawableIds {
    public static final int bg_white_contour_ring = R.drawable.bg_white_contour_ring;
    public static final int bg_yellow_ring = R.drawable.bg_yellow_ring;
    public static final int cutting_2x3 = R.drawable.cutting_2x3;
    public static final int cutting_9x16 = R.drawable.cutting_9x16;
}
