package app.config2;

import com.hd.wallpaper.backgrounds.R;

/** The layout resources the photo editor reads under this holder, as the generated R has them. */
public final class LayoutIds {
    public static final int activity_crop = R.layout.activity_crop;
    public static final int activity_filter = R.layout.activity_filter;
    public static final int activity_filter_saved_ad_new = R.layout.activity_filter_saved_ad_new;
    public static final int activity_save = R.layout.activity_save;
    public static final int item_crop_ratio = R.layout.item_crop_ratio;
    public static final int item_filter = R.layout.item_filter;
    public static final int item_filter_calalog = R.layout.item_filter_calalog;
    public static final int toast_age = R.layout.toast_age;
}
