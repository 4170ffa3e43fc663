package app.watermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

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
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        assertEquals(Color.WHITE, out.getPixel(2, 2));
        assertEquals(Color.WHITE, out.getPixel(397, 397));
        assertNotEquals(Color.WHITE, out.getPixel(359, 359));
    }
}
