package app.pixel.base.subscription;

/**
 * The id resources of the subscription screens, read from the app's R.
 */
public final class ViewIds {
    public static final int subscription_activity_fl_content_container = com.hd.wallpaper.backgrounds.R.id.subscription_activity_fl_content_container;
    public static final int subscription_activity_iv_back_btn = com.hd.wallpaper.backgrounds.R.id.subscription_activity_iv_back_btn;
}
