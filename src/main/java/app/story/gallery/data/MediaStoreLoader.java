/*
 * Queries MediaStore for JPEG and PNG images, newest first, and groups their file Uris by parent
 * folder. The map keeps insertion order: the first key is File.separator, which holds every image,
 * and each folder follows in the order its newest image appears. The component builds no network,
 * prefs or database helper.
 */
package app.story.gallery.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.component.BaseComponent;
import app.component.Destroyable;
import app.database.DatabaseWrapper;
import app.network.BaseNetworkApi;
import app.prefs.SharedPrefsWrapper;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaStoreLoader extends BaseComponent implements Destroyable {

    public MediaStoreLoader(Context context) {
        super(context);
    }

    /**
     * Emits a single map through onNext and never calls onComplete, so subscribers get only
     * onNext.
     */
    public Observable<Map<String, List<Uri>>> loadAlbums() {
        return Observable.create(emitter -> {
            // 加载所有照片 MediaStore.Images
            List<Uri> totalMedia = new ArrayList<>();

            Map<String, List<Uri>> medias = new LinkedHashMap<>();
            // Inserted first so the all-photos list stays at the head of the map's iteration.
            medias.put(File.separator, totalMedia);

            Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
            // Sorting by DATE_MODIFIED descending puts recent images first in every list.
            Cursor cursor = context.getContentResolver().query(
                images,
                projection,
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_MODIFIED + " desc");

            // A null cursor still emits the map, holding only the empty all-photos entry.
            if (cursor != null) {
                try {
                while (cursor.moveToNext()) {
                    // Paths come from the DATA column, and each image's Uri is added both to the
                    // overall list and to its folder's list.
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

                    File origin = new File(path);
                    Uri uri = Uri.fromFile(origin);
                    String folder = origin.getParentFile().getAbsolutePath();

                    totalMedia.add(uri);

                    List<Uri> map;
                    if (medias.containsKey(folder)) {
                        map = medias.get(folder);
                    } else {
                        map = new ArrayList<>();
                        medias.put(folder, map);
                    }
                    map.add(uri);
                }
                } finally {
                    // Closed in finally so the cursor is released even if a row throws.
                    cursor.close();
                }
            }
            emitter.onNext(medias);
        });
    }

    @Override
    public BaseNetworkApi createNetwork() {
        return null;
    }

    @Override
    public SharedPrefsWrapper createPrefs() {
        return null;
    }

    @Override
    public DatabaseWrapper createDatabase() {
        return null;
    }
}
