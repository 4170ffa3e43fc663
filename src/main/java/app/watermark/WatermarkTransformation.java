package app.watermark;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torvetec.module.framework.base.BaseApplication;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class WatermarkTransformation extends BitmapTransformation {

    /**
     * Prefix of the cache key. Changing it, or the fields written in updateDiskCacheKey(), changes every key, and
     * updateDiskCacheKey must stay in step with equals and hashCode.
     */
    public static final byte[] WATERMARK_ID_BYTES = "watermark2309".getBytes();

    public final int resId;

    public final int gravity;

    @Nullable
    public final Rect margins;

    public final float scale;

    public BitmapDrawable watermarkDrawable;

    /**
     * Instantiates the WatermarkTransformation with the {@code resId} of the watermark which placed
     * with {@code gravity} and the offset of {@code margins}.
     *
     * @param resId the resource id of the watermark drawable.
     * @param gravity bit 1 places the watermark at the left, bit 4 at the top; otherwise right and bottom.
     * @param margins the margins of watermark.
     */

    public WatermarkTransformation(@DrawableRes int resId, int gravity, @Nullable Rect margins) {
        this(resId, gravity, margins, -1F);
    }

    /**
     * Instantiates the WatermarkTransformation with the {@code resId} of the watermark which placed
     * with {@code gravity} and the offset of {@code margins}.
     *
     * @param resId the resource id of the watermark drawable.
     * @param gravity bit 1 places the watermark at the left, bit 4 at the top; otherwise right and bottom.
     * @param margins the margins of watermark.
     * @param scale length of the image's longer side at which the watermark and margins are drawn
     *              at their own size, or -1 to draw them unscaled.
     */
    public WatermarkTransformation(@DrawableRes int resId, int gravity, @Nullable Rect margins, float scale) {
        super();
        this.resId = resId;
        this.gravity = gravity;
        this.margins = margins;
        this.scale = scale;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        Rect margins = this.margins;
        if (margins != null) {
            left = margins.left;
            top = margins.top;
            right = margins.right;
            bottom = margins.bottom;
        }

        // 4 bytes each for resId and gravity, 16 for the four margins and 4 for scale. Null
        // margins are written as zeros.
        ByteBuffer byteBuffer = ByteBuffer.allocate(WATERMARK_ID_BYTES.length + 4 + 4 + 4*4 + 4)
                .put(WATERMARK_ID_BYTES)
                .putInt(this.resId)
                .putInt(this.gravity)
                .putInt(left)
                .putInt(top)
                .putInt(right)
                .putInt(bottom)
                .putFloat(this.scale);

        ((Buffer) byteBuffer).position(0);

        // The rewound buffer is exactly full, so buf receives every written byte.
        byte[] buf = new byte[byteBuffer.capacity()];
        byteBuffer.get(buf);

        messageDigest.update(buf);
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool bitmapPool, @NonNull Bitmap bitmap, int outWidth, int outHeight) {
        // Loaded once per instance on first use. equals and hashCode ignore it.
        if (watermarkDrawable == null) {
            watermarkDrawable = (BitmapDrawable)BaseApplication.getApplication().getResources().getDrawable(this.resId);
        }

        int h = bitmap.getHeight();
        int w = bitmap.getWidth();

        int watermarkWidth = watermarkDrawable.getIntrinsicWidth();
        int watermarkHeight = watermarkDrawable.getIntrinsicHeight();
        // Placement is computed in a space where the longer side equals scale, then mapped back.
        float ratio = 1.0F;
        // Only exactly -1 means unscaled. Example: a 4000x3000 image with scale 1000 gives ratio
        // 0.25 and a 1000x750 placement space.
        if (scale != -1.0F) {
            ratio = this.scale / (float)(h > w ? h : w);
        }

        int scaledWidth = (int)(w * ratio);
        int scaledHeight = (int)(h * ratio);

        int marginBottom = 0;
        int marginRight = 0;
        int marginTop = 0;
        int marginLeft = 0;

        if (this.margins != null) {
            Rect margins = this.margins;
            marginLeft = margins.left;
            marginTop = margins.top;
            marginRight = margins.right;
            marginBottom = margins.bottom;
        }

        Rect src = new Rect();
        RectF dst = new RectF();
        int gravity = this.gravity;

        if ((gravity & 1) != 0) {
            src.left = 0;
            dst.left = marginLeft;
            // The watermark is cropped to what fits: scaledWidth 100, marginLeft 20 and width 120
            // give src.right 80 and dst.right 100.
            src.right = Math.min(watermarkWidth, scaledWidth - marginLeft);
            dst.right = Math.min(scaledWidth, marginLeft + watermarkWidth);
        } else {
            src.right = watermarkWidth;
            dst.right = scaledWidth - marginRight;
            // Cropped from its left edge: scaledWidth 100, marginRight 10 and width 120 give src
            // 30..120 and dst 0..90.
            src.left = Math.max(0, watermarkWidth + marginRight - scaledWidth);
            dst.left = Math.max(0, dst.right - watermarkWidth);
        }

        if ((this.gravity & 4) != 0) {
            src.top = 0;
            dst.top = marginTop;
            src.bottom = Math.min(watermarkHeight, scaledHeight - marginTop);
            dst.bottom = Math.min(scaledHeight, marginTop + watermarkHeight);
        } else {
            src.bottom = watermarkHeight;
            dst.bottom = scaledHeight - marginBottom;
            src.top = Math.max(0, watermarkHeight + marginBottom - scaledHeight);
            dst.top = Math.max(0, dst.bottom - watermarkHeight);
        }

        // Nothing is left to draw, so the input is returned and no pool bitmap is taken.
        if (src.left >= src.right || src.top >= src.bottom) {
            return bitmap;
        }

        // Maps back to image pixels while src stays in watermark pixels, so the watermark grows by
        // 1/ratio, 4x at ratio 0.25.
        dst.left /= ratio;
        dst.top /= ratio;
        dst.right /= ratio;
        dst.bottom /= ratio;

        Bitmap result = bitmapPool.get(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        // The image is drawn first and the watermark over it. The result keeps the input's size.
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
        canvas.drawBitmap(watermarkDrawable.getBitmap(), src, dst, null);

        return result;

    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof WatermarkTransformation) {
            WatermarkTransformation otherTransformer = (WatermarkTransformation) obj;

            // Margins match when both are null or both are equal Rects.
            return otherTransformer.resId == this.resId && otherTransformer.gravity == this.gravity
                    && (otherTransformer.margins != null || this.margins == null)
                    && (otherTransformer.margins == null || this.margins != null) && (this.margins == null
                    || this.margins.equals(otherTransformer.margins)) && otherTransformer.scale == this.scale;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int hash = this.resId;
        hash += this.gravity * 2;
        Rect margins = this.margins;
        int marginsSum;
        if (margins == null) {
            marginsSum = 0;
        } else {
            int left = margins.left;
            int top = margins.top;
            int right = margins.right;
            int bottom = margins.bottom;
            marginsSum = left + right + top + bottom;
        }

        // Equal instances give equal sums. Int overflow wraps silently.
        return hash + marginsSum + Float.floatToIntBits(this.scale);
    }
}
