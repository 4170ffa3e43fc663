/*
 * Runs the photo picker. loadAlbums turns the loader's folder map into albums off the main thread,
 * shows the first album and re-checks any photos already selected. The selection is an ordered
 * list capped at maxCount; toggling, removing and reordering keep the view's check marks, count
 * and confirm button in step. openEditor sends the selection to the editor, and a successful
 * result for request 1234 replaces the selection. togglePhoto needs currentAlbum and selectAlbum
 * needs albums, and loadAlbums sets both only when it finds at least one album.
 */
package app.story.gallery.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.torvetec.module.story.core.parser.TemplateInfo;
import com.torvetec.module.story.edit.EditActivity;

import app.story.gallery.PhotoGalleryView;
import app.story.gallery.data.MediaStoreLoader;
import app.story.gallery.model.Album;
import app.mvp.presenter.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.project.module.story.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GalleryPresenter extends BasePresenter<PhotoGalleryView> implements GalleryPresenterApi {

    public TemplateInfo template;
    public List<Album> albums;
    public List<Uri> selectedPhotos;
    public Album currentAlbum;
    /**
     * A non-positive size given to the constructor falls back to 10.
     */
    public int maxCount = 10;  // 模板的限制最大数量
    /**
     * Kept so destroy can cancel the album query.
     */
    private Disposable albumsDisposable;

    public GalleryPresenter(PhotoGalleryView view, TemplateInfo template, int maxStorySize, Uri selectedUri) {
        super(view);
        this.template = template;
        maxCount = maxStorySize <= 0 ? 10 : maxStorySize;
        selectedPhotos = new LinkedList<>();
        // An optional preselected photo becomes the first selection; loadAlbums marks it checked
        // once the photos are shown.
        if (selectedUri != null) {
            selectedPhotos.add(selectedUri);
        }
    }

    @Override
    public void start() {
    }

    @Override
    public void loadAlbums() {
        albumsDisposable = new MediaStoreLoader(getContext2())
            .loadAlbums()
            .map(source -> {
                Set<Map.Entry<String, List<Uri>>> entrySet = source.entrySet();
                List<Album> museum = new ArrayList<>();
                for (Iterator<Map.Entry<String, List<Uri>>> iterator = entrySet.iterator(); iterator.hasNext(); ) {
                    Album album = new Album();
                    String folder = iterator.next().getKey();
                    // The last path segment becomes the name, e.g. /sdcard/DCIM/Camera gives
                    // Camera. The all-photos key is the bare separator, which splits into an empty
                    // array and so gets the localized all-photos name.
                    String[] split = folder.split(File.separator);
                    album.setName(split.length > 0 ? split[split.length - 1] : getContext2().getString(R.story_all_photo));
                    album.setPhotos(source.get(folder));
                    museum.add(album);
                }
                return museum;
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(albums -> {
                this.albums = albums;
                if (albums.isEmpty()) {
                  view.showEmptyView();
                } else {
                    // The first album is the all-photos one, because the loader inserts that key
                    // first.
                    currentAlbum = this.albums.get(0);
                    view.showAlbumPhotos(currentAlbum.getName(), currentAlbum.getPhotos());
                    view.showAlbums(this.albums);
                    if (selectedPhotos != null && selectedPhotos.isEmpty() == false) {
                        for (Uri it : selectedPhotos) {
                            view.setPhotoChecked(it, true);
                            view.showSelectedCount(selectedPhotos.size());
                        }
                    }
                    updateConfirmState();
                }
            }, throwable -> view.showEmptyView());
    }

    @Override
    public void removeSelectedPhoto(int index) {
        // The index points into the selection list, not the current album; the Uri is read before
        // removal so its mark can be cleared.
        Uri uri = selectedPhotos.get(index);
        view.setPhotoSelection(uri, false);
        selectedPhotos.remove(index);
        view.showSelectedCount(selectedPhotos.size());
        updateConfirmState();
    }

    public final void updateConfirmState() {
        if (selectedPhotos == null || selectedPhotos.isEmpty()) {
            view.setConfirmEnabled(false);
        } else {
            view.setConfirmEnabled(true);
        }
    }

    @Override
    public void movePhoto(int from, int to) {
        // update photos
        selectedPhotos.add(to, selectedPhotos.remove(from));
        updateConfirmState();
    }

    @Override
    public void destroy() {
        if (albumsDisposable != null) {
            albumsDisposable.dispose();
        }
    }

    @Override
    public void togglePhoto(int index) {
        if (selectedPhotos == null) {
            selectedPhotos = new LinkedList<>();
        }
        // The index points into the current album's photos; a selected Uri is deselected,
        // otherwise it is added only while the count is below maxCount.
        Uri uri = currentAlbum.getPhotos().get(index);
        if (selectedPhotos.contains(uri)) {
            selectedPhotos.remove(uri);
            view.setPhotoChecked(uri, false);
            view.showSelectedCount(selectedPhotos.size());
        } else {
            if (selectedPhotos.size() < maxCount) {
                selectedPhotos.add(uri);
                view.setPhotoChecked(uri, true);
                view.showSelectedCount(selectedPhotos.size());
            } else {
                // At the cap, e.g. 10 of 10, maxCount is formatted into the limit message and the
                // selection is left unchanged.
                view.showToast(getContext2().getString(R.story_reach_max_photo_tips, maxCount));
            }
        }
        updateConfirmState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the result of openEditor's request 1234 is handled; a null photo list leaves the
        // selection as it was.
        if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
            ArrayList<Uri> photos = data.getParcelableArrayListExtra("selected_photo");
            if (photos != null) {
                selectedPhotos.clear();
                selectedPhotos.addAll(photos);
                view.showSelectedPhotos(selectedPhotos);
                updateConfirmState();
            }
        }
    }

    public void openEditor() {
        // An empty selection opens nothing, which matches the disabled confirm button.
        if (selectedPhotos == null || selectedPhotos.isEmpty()) {
            return;
        }
        Context context = getContext2();
        Intent intent = new Intent(context, EditActivity.class);
        // The LinkedList is copied into an ArrayList, which putParcelableArrayListExtra requires.
        ArrayList<Uri> photos = new ArrayList<>();
        photos.addAll(selectedPhotos);
        intent.putExtra("template", template);
        intent.putParcelableArrayListExtra("selected_photos", photos);
        // Only an Activity can get a result back; any other context starts the editor without one,
        // so no result reaches onActivityResult.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 1234);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public void selectAlbum(int index) {
        // The index points into the albums list built by loadAlbums.
        currentAlbum = albums.get(index);
        view.showAlbumPhotos(currentAlbum.getName(), currentAlbum.getPhotos());
    }
}
