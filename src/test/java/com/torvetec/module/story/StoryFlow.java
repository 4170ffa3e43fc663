package com.torvetec.module.story;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hd.wallpaper.backgrounds.R;


import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;


/**
 * Walks the story maker the way a user does: the router path that home's "+" opens, then each
 * screen's own OK action and the intent it starts.
 */
public final class StoryFlow {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Gallery photos (JPEG files in DCIM/Camera) as MediaStore lists them, newest first. */
    public static List<Uri> galleryPhotos(int count) throws Exception {
        File dir = new File(app().getExternalFilesDir(null), "DCIM/Camera");
        dir.mkdirs();
        List<String> paths = new ArrayList<>();
        List<Uri> photos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(dir, "p" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            paths.add(file.getAbsolutePath());
            photos.add(Uri.fromFile(file));
        }
        shadowOf(app().getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new BaseCursor() {
            int position = -1;

            @Override
            public boolean moveToNext() {
                return ++position < paths.size();
            }

            @Override
            public int getColumnIndex(String column) {
                return 1;
            }

            @Override
            public String getString(int column) {
                return paths.get(position);
            }

            @Override
            public void close() {
            }
        });
        return photos;
    }

    /** Runs the main looper until the condition holds, for at most about two seconds. */
    public static void await(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 200 && !condition.call(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            assertTrue(condition.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
