package app;

/**
 * style resources of the generated R, under the names the framework files use.
 */
public final class StyleResources {
    public static final int NavigationBarSmallText = com.hd.wallpaper.backgrounds.R.style.NavigationBarSmallText;
}
