package core.module.base.common;

/**
 * id resources of the generated R, under the names the framework files use.
 */
public final class ViewIds {
    public static final int tv_retry = com.hd.wallpaper.backgrounds.R.id.tv_retry;
}
