/*
 * Gives the template picker's strings from R.string under same-named constants: the OK label and
 * the give-up dialog's tip, cancel and discard texts.
 */
package core.app.module.story;

import com.hd.wallpaper.backgrounds.R;

/**
 * Strings of the template picker.
 */
public final class ResourceStrings {

    public static final int story_edit_page_ok = R.string.story_edit_page_ok;
    public static final int story_give_up_cancel = R.string.story_give_up_cancel;
    public static final int story_give_up_discard = R.string.story_give_up_discard;
    public static final int story_give_up_tips = R.string.story_give_up_tips;
}
