package lib.app.modules.common;

import com.hd.wallpaper.backgrounds.R;

/**
 * Text styles shared by the screens.
 */
public final class Styles {

    public static final int NavigationBarSmallText = R.style.NavigationBarSmallText;
}
