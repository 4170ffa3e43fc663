/*
 * Shows a bottom-sheet list with the photo-edit and story entries, coded 30 and 31, attached to
 * the activity under the given tag; the context only resolves strings.
 */
package app.ui.dialog;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.torvetec.module.common.dialog.BottomSheetListDialog;

import app.StringResources;

public class WallpaperDetailDialogBuilder {

    public BottomSheetListDialog create(Context context, FragmentActivity activity, String tag) {
        BottomSheetListDialog.Builder builder = new BottomSheetListDialog.Builder();
        builder.addItem(context.getString(StringResources.wallpaper_detail_page_photo_edit_entrance), 30);
        builder.addItem(context.getString(StringResources.wallpaper_detail_page_story_entrance), 31);
        return builder.show(activity, tag);
    }
}
