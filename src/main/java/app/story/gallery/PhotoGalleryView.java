/*
 * Callbacks the gallery presenter uses to render albums and one album's photos, mark photos
 * checked, show the selected list and count, and enable confirmation.
 */
package app.story.gallery;

import android.net.Uri;

import app.story.gallery.model.Album;
import app.mvp.view.ToastView;

import java.util.List;

public interface PhotoGalleryView extends ToastView {

    void showAlbums(List<Album> albums);

    void setPhotoSelection(Uri photo, boolean selected);

    void showSelectedCount(int count);

    void setConfirmEnabled(boolean enable);

    void setPhotoChecked(Uri remove, boolean selected);

    void showAlbumPhotos(String name, List<Uri> photos);

    void showSelectedPhotos(List<Uri> uris);
}
