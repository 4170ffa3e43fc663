package com.torvetec.module.story;

import static host.Waits.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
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

import com.torvetec.module.story.edit.EditActivity;
import com.torvetec.module.story.export.ExportActivity;
import com.torvetec.module.story.photoselector.SelectPhotoActivity;
import com.torvetec.module.story.templateselector.SelectTemplateActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.router.RouterHelper;
import com.torvetec.module.framework.base.BaseApplication;

/**
 * Walks the story maker the way a user does: the router path that home's "+" opens, then each
 * screen's own OK action and the intent it starts.
 */
public final class StoryFlow {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static final List<ActivityController<?>> opened = new ArrayList<>();

    public static <T extends Activity> T start(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Closes the screens a test opened, last first, as leaving the app does. */
    public static void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
    }

    public static SelectTemplateActivity templatePicker() {
        // The preview videos as Robolectric's media player knows them.
        for (int video : new int[]{R.raw.story_template1_preview_video, R.raw.story_template2_preview_video,
                R.raw.story_template3_preview_video, R.raw.story_template4_preview_video}) {
            Uri uri = Uri.parse("android.resource://" + app().getPackageName() + "/" + video);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), uri), new ShadowMediaPlayer.MediaInfo(2000, 0));
        }
        // What the app's application does when it starts (a no-op with it in place).
        BaseApplication.mApplication = app();
        // The router is set up once per process; the route is opened from this test's application.
        RouterHelper.setupRouter(app(), false);
        RouterHelper.buildPostcard("/story", "/selectTemplateActivity").navigation(app());
        return start(SelectTemplateActivity.class);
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
        Gallery.paths = paths;
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        return photos;
    }

    /** The device's MediaStore, listing the gallery photos. */
    public static class Gallery extends ContentProvider {
        static List<String> paths;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            for (int i = 0; i < paths.size(); i++) {
                cursor.addRow(new Object[]{i, paths.get(i)});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Template picker → OK → photo picker, with storage granted. */
    public static SelectPhotoActivity photoPicker() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SelectTemplateActivity templates = templatePicker();
        View ok = withText(templates.getSupportActionBar().getCustomView(), templates.getString(R.string.story_edit_page_ok));
        assertTrue("the template picker's OK shows", ok.isShown());
        ok.performClick();
        SelectPhotoActivity picker = start(SelectPhotoActivity.class);
        await(() -> picker.photosAdapter != null);
        return picker;
    }

    /** Photo picker with the first `count` photos picked → OK → editor. */
    public static EditActivity editor(int count) {
        SelectPhotoActivity picker = photoPicker();
        for (int i = 0; i < count; i++) {
            picker.presenter.togglePhoto(i);
        }
        picker.okButton.performClick();
        return start(EditActivity.class);
    }

    /** Editor → its OK → export screen. */
    public static ExportActivity export(int count) {
        editor(count).rightTitleView.performClick();
        return start(ExportActivity.class);
    }

    /** The view under root showing the given text, as a user finds a button. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Shows the editor's preview the way a window does: the surface appears (surfaceChanged), the
     * view is resized and it changes again. Robolectric's SurfaceView holder has no Surface, so
     * the view is given a holder over a SurfaceTexture's Surface.
     */
    public static void showSurface(EditActivity editor) {
        SurfaceView original = editor.previewSurface;
        SurfaceHolder window = windowHolder();
        editor.previewSurface = new SurfaceView(editor) {
            @Override
            public SurfaceHolder getHolder() {
                return window;
            }
        };
        editor.previewSurface.setLayoutParams(original.getLayoutParams());
        for (int pass = 0; pass < 2; pass++) {
            for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(original).getFakeSurfaceHolder().getCallbacks())) {
                callback.surfaceChanged(window, 0, 360, 640);
            }
        }
    }

    static SurfaceHolder windowHolder() {
        Surface surface = new Surface(new SurfaceTexture(false));
        return new SurfaceHolder() {
            public void addCallback(Callback callback) { }
            public void removeCallback(Callback callback) { }
            public boolean isCreating() { return false; }
            public void setType(int type) { }
            public void setFixedSize(int width, int height) { }
            public void setSizeFromLayout() { }
            public void setFormat(int format) { }
            public void setKeepScreenOn(boolean screenOn) { }
            public Canvas lockCanvas() { return null; }
            public Canvas lockCanvas(Rect dirty) { return null; }
            public void unlockCanvasAndPost(Canvas canvas) { }
            public Rect getSurfaceFrame() { return new Rect(0, 0, 360, 640); }
            public Surface getSurface() { return surface; }
        };
    }

}
