package app.watermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.hd.wallpaper.backgrounds.R;
import com.torvetec.module.framework.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WatermarkTransformationTest {

    @After
    public void forgetApplication() {
        BaseApplication.mApplication = null;
    }

    /** Gravity 10 puts the mark in the bottom-right corner, inside the margins. */
    @Test
    public void drawsMarkInBottomRightCorner() {
        BaseApplication.mApplication = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        Bitmap out = new WatermarkTransformation(R.mipmap.watermark_torvetec, 10, new Rect(0, 0, 5, 5))
                .transform(new BitmapPoolAdapter(), photo, 400, 400);
        // The host's default (legacy) graphics record what is drawn instead of the pixels.
        // 400 - 72 (the mark) - 5 (the margin) = 323 on both axes.
        assertTrue(shadowOf(out).getDescription(), shadowOf(out).getDescription()
                .contains("mipmap/watermark_torvetec at (323.0,323.0) with height=72.0 and width=72.0"));
    }
}
