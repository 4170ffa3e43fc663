package com.app.module.common.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Single;

/**
 * Writes bitmaps as JPEG files and copies clips into the album. The Singles do their work on the
 * thread that subscribes, so the caller picks it.
 */
public class ImageSaver {

    /**
     * Saves into dir (made if missing) as name + ".jpg" and answers the file's uri.
     */
    public static Single<Uri> save(Context context, String dir, String name, Bitmap bitmap) {
        return Single.fromCallable(() -> {
            File folder = new File(dir);
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("cannot make dir " + dir);
            }
            File file = new File(folder, name + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            return Uri.fromFile(file);
        });
    }

    /**
     * Adds the bitmap to the shared Pictures album and answers its media uri.
     */
    public static Single<Uri> saveToGallery(Context context, Bitmap bitmap) {
        return Single.fromCallable(() -> {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = addToAlbum(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "IMG_" + System.currentTimeMillis() + ".jpg", "image/jpeg", Environment.DIRECTORY_PICTURES);
            try (OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    resolver.delete(uri, null, null);
                    throw new IOException("cannot write " + uri);
                }
            }
            return uri;
        });
    }

    /**
     * Copies the clip into the shared Movies album and answers its media uri.
     */
    public static Single<Uri> saveVideoToGallery(Context context, File video) {
        return Single.fromCallable(() -> {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = addToAlbum(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    "VID_" + System.currentTimeMillis() + ".mp4", "video/mp4", Environment.DIRECTORY_MOVIES);
            try (InputStream in = new FileInputStream(video); OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null) {
                    throw new IOException("cannot write " + uri);
                }
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                resolver.delete(uri, null, null);
                throw e;
            }
            return uri;
        });
    }

    /**
     * Adds an entry with this name, type and folder to a shared media collection and answers its uri.
     */
    static Uri addToAlbum(ContentResolver resolver, Uri collection, String name, String mimeType, String folder) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        Uri uri = resolver.insert(collection, values);
        if (uri == null) {
            throw new IOException("cannot add to the album");
        }
        return uri;
    }
}
