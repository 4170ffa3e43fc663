package app.sdk.subscribe.core.res;

/**
 * The anim resources of the subscription screens, read from the app's R.
 */
public final class AnimIds {
    public static final int subscribr_button_shake_anim = com.hd.wallpaper.backgrounds.R.anim.subscribr_button_shake_anim;
}
