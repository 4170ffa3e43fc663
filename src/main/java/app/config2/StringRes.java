/*
 * Each constant mirrors one R.string entry under its exact name, and the class has no behaviour of
 * its own. A resource that is renamed or removed makes this file fail to compile instead of
 * failing at runtime.
 */
package app.config2;

import com.hd.wallpaper.backgrounds.R;

/** The string resources the photo editor reads under this holder, as the generated R has them. */
public final class StringRes {
    /**
     * Names are copied letter for letter from R, spelling included, because each right-hand side
     * must resolve to an existing resource. Changing a name here alone only changes how callers
     * refer to the constant.
     */
    public static final int age_face_detact_fail = R.string.age_face_detact_fail;
    public static final int age_network_error = R.string.age_network_error;
    public static final int age_too_much_face = R.string.age_too_much_face;
    public static final int choose_photos_with_one_face = R.string.choose_photos_with_one_face;
    public static final int edit_guild_filter_return_edit_main_toast = R.string.edit_guild_filter_return_edit_main_toast;
    public static final int filter_saved_content = R.string.filter_saved_content;
    public static final int free = R.string.free;
    public static final int loading = R.string.loading;
    public static final int net_error = R.string.net_error;
    public static final int original = R.string.original;
    public static final int please_save_your_artwork = R.string.please_save_your_artwork;
    public static final int request_storage_permission_for_download = R.string.request_storage_permission_for_download;
    public static final int save_failed = R.string.save_failed;
    public static final int save_successed = R.string.save_successed;
    public static final int set_failed = R.string.set_failed;
    public static final int share = R.string.share;
    public static final int something_is_error = R.string.something_is_error;
    public static final int sure_give_up = R.string.sure_give_up;
    public static final int this_image_is_under_the_min_size = R.string.this_image_is_under_the_min_size;
    public static final int unsupport_filter = R.string.unsupport_filter;
}
