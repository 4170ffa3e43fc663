/*
 * Follows the crop screen opened from the photo editor. A 600×800 green JPEG is opened through
 * EditorFlow, the crop tool is tapped and the started CropActivity is built. The test cycles
 * through every ratio, recording each title with its pixel label, and drags the free frame too
 * small to expect a refusal. It then picks 1 x 1, presses OK and checks the saved square JPEG and
 * how the editor receives it. After each test, EditorFlow.closeAll destroys the screens that were
 * opened.
 */
package com.torvetec.module.photoedit.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.hd.wallpaper.backgrounds.R;
import com.torvetec.module.photoedit.EditorFlow;
import com.torvetec.module.photoedit.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import host.Waits;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    @After
    public void close() {
        EditorFlow.closeAll();
    }

    /**
     * Sends a down, one move and an up at 0, 10 and 20 ms, so the view sees a single straight drag
     * with no points in between.
     */
    static void drag(CropImageView view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** Each ratio sets the frame and its W×H label; a frame of 100 px or less is refused; OK returns the cropped JPEG to the editor. */
    @Test
    public void ratiosMinimumSizeAndOk() throws Exception {
        MainActivity editor = EditorFlow.editor(EditorFlow.photo(600, 800, Color.GREEN));
        editor.findViewById(R.id.main_catalog_crop).performClick();
        CropActivity crop = EditorFlow.start(CropActivity.class);
        Waits.await(() -> crop.cropImageView.getDrawable() != null);
        // Labels are compared against the loaded drawable's own size, not the nominal 600 by 800
        // of the photo.
        int width = crop.cropImageView.getDrawable().getIntrinsicWidth();
        int height = crop.cropImageView.getDrawable().getIntrinsicHeight();
        List<String> labels = new ArrayList<>();
        // selectRatio(i) plays the part of tapping ratio i, and the label is read right after it.
        for (int i = 0; i < crop.ratios.size(); i++) {
            crop.selectRatio(i);
            labels.add(crop.ratios.get(i).getTitle() + "=" + crop.pixelTextView.getText());
        }
        // The titles name the frames' sides the other way round (4 x 3 is a 3:4 frame).
        String expected = "[Original=W x H, Free=W x H, 1 x 1=W x W, 4 x 3=W x H, 3 x 2=A x H, 16 x 9=B x H]"
                .replace("W", "" + width).replace("H", "" + height)
                .replace("A", String.format("%.0f", height * 2f / 3)).replace("B", String.format("%.0f", height * 9f / 16));
        // With a 600×800 drawable, Original, Free and 4 x 3 read 600 x 800, 1 x 1 reads 600 x 600,
        // 3 x 2 reads 533 x 800 and 16 x 9 reads 450 x 800. The localized titles are mapped back
        // to Original and Free first.
        assertEquals(expected, labels.toString().replace(crop.getString(R.string.original), "Original").replace(crop.getString(R.string.free), "Free"));

        // Free frame: the bottom-right corner dragged to near the top-left one leaves too small a crop.
        crop.selectRatio(1);
        RectF inView = crop.cropImageView.getFrameInView();
        // The drag starts 2 px inside the frame's bottom-right corner and ends 10 px inside its
        // top-left one, leaving a frame far smaller than the image.
        drag(crop.cropImageView, inView.right - 2, inView.bottom - 2, inView.left + 10, inView.top + 10);
        assertTrue(crop.cropImageView.getFrameRect().width() <= 100);
        // The OK button is found by its text inside the action bar's custom view, as a user would
        // find it.
        EditorFlow.barButton(crop, android.R.string.ok).performClick();
        assertEquals(crop.getString(R.string.this_image_is_under_the_min_size), ShadowToast.getTextOfLatestToast());
        // After the refusal the screen stays open, so the user can still change the frame.
        assertFalse(crop.isFinishing());

        // 1 x 1 gives a square frame as wide as the image, and the saved file's size is checked
        // against that width below.
        crop.selectRatio(2);
        EditorFlow.barButton(crop, android.R.string.ok).performClick();
        Waits.await(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String path = shadowOf(crop).getResultIntent().getData().getPath();
        assertTrue(path, path.startsWith(crop.getFilesDir() + "/crop/"));
        // inJustDecodeBounds reads only the image header, which gives the type and size without
        // decoding any pixels.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        try (InputStream in = new FileInputStream(path)) {
            BitmapFactory.decodeStream(in, null, size);
        }
        assertEquals("image/jpeg", size.outMimeType);
        assertEquals(width + "x" + width, size.outWidth + "x" + size.outHeight);
        // Hands the crop result to the editor as the system would. The editor's presenter must
        // then hold the returned URI as its image.
        EditorFlow.returnResult(crop, editor);
        assertEquals(shadowOf(crop).getResultIntent().getData(), editor.presenter.imageUriData.getValue());
    }
}
