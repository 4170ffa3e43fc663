/*
 * Draws an animated rating hint: an outline star centered horizontally, a fill star revealed left
 * to right through a fading mask, a hand riding the fill edge, and a white glow near the hand. A
 * looping two-second linear ValueAnimator feeds updateProgress. updateProgress turns one progress
 * value into the mask edges plus rotation and glow amounts, which draw reads. Nothing moves until
 * startAnimation is called.
 */
package app.fivestar;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.module.base.core.AppResources;

import static java.lang.Math.PI;
import static java.lang.Math.cos;

public class StarRatingDrawable extends Drawable {
    public float gradientStart = 0.5f;
    public float gradientEnd = 0.9f;

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int[] gradientColors = new int[]{
            0xffffff00, 0xffffff00, 0
    };
    public float[] gradientPositions = new float[3];
    public PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    public Bitmap strokeBitmap, fillBitmap, handBitmap;
    public Matrix matrix;
    public float rotationProgress;
    public float glowProgress;

    public ValueAnimator animator;

    public StarRatingDrawable(Resources resources) {
        strokeBitmap = BitmapFactory.decodeResource(resources, AppResources.dialog_five_star_stroke);
        fillBitmap = BitmapFactory.decodeResource(resources, AppResources.dialog_five_star_fill);
        handBitmap = BitmapFactory.decodeResource(resources, AppResources.dialog_five_star_hand);
        matrix = new Matrix();

        initAnimator();
    }

    /**
     * @param progress [0, 1]
     */
    public void updateProgress(@FloatRange(from = 0, to = 1) float progress) {
        float fillPos = progress * 2;
        // The end is 2.4 times progress: at 0.25 the fade runs from 0.4 to 0.6. Start is 0.2
        // before the unclamped end and capped at 0.98, so it stays below the end; at 0.5, 1.2
        // gives end 1 and start 0.98.
        gradientEnd = fillPos * 2 - fillPos * 0.8f;
        gradientStart = gradientEnd - 0.19999999f;
        gradientEnd = gradientEnd > 1 ? 1 : gradientEnd;
        gradientEnd = gradientEnd < 0 ? 0 : gradientEnd;
        gradientStart = gradientStart < 0 ? 0 : gradientStart;
        gradientStart = gradientStart > 0.98f ? 0.98f : gradientStart;

        // Zero for the first half, then rises to 1 and back twice, peaking at progress 0.625 and
        // 0.875.
        rotationProgress = (progress - 0.5f) / 0.5f;
        if (rotationProgress > 0) {
            rotationProgress = (float) (0.5 - cos(rotationProgress * PI * 4) / 2);
        } else {
            rotationProgress = 0;
        }

        // The same two-pulse shape over progress 0.6 to 1, peaking at 0.7 and 0.9.
        glowProgress = (progress - 0.6f) / 0.39999998f;
        if (glowProgress > 0) {
            glowProgress = (float) (0.5 - cos(glowProgress * PI * 4) / 2);
        } else {
            glowProgress = 0;
        }

        invalidateSelf();
    }

    public final void initAnimator() {
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.setDuration(2000);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
    }

    public void startAnimation() {
        // Cancelling first makes a repeated start begin again from progress 0.
        animator.cancel();
        animator.start();
    }

    public void stopAnimation() {
        animator.cancel();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        float dx = (getBounds().width() - strokeBitmap.getWidth()) / 2f;
        canvas.drawBitmap(strokeBitmap, dx, 0, paint);

        // These hold the outline's full width and height, used as the star's rectangle from the
        // top edge.
        float halfWidth = strokeBitmap.getWidth();
        float halfHeight = strokeBitmap.getHeight();
        float left = 0 + dx;
        float right = halfWidth + dx;
        // The offscreen layer, bounded to the star, keeps the mask and SRC_IN step off the outline
        // already drawn; restoreToCount composites it back.
        int id = canvas.saveLayer(left, 0, right, halfHeight, paint, Canvas.ALL_SAVE_FLAG);

        gradientPositions[0] = 0;
        gradientPositions[1] = gradientStart * halfWidth / halfWidth;
        gradientPositions[2] = gradientEnd * halfWidth / halfWidth;
        // Stops are opaque, opaque and transparent, so the fill is solid up to gradientStart,
        // fades out by gradientEnd and is clear after it.
        LinearGradient gradient = new LinearGradient(left, 0, right, 0, gradientColors, gradientPositions, Shader.TileMode.CLAMP);

        paint.setShader(gradient);
        canvas.drawRect(left, 0, right, halfHeight, paint);
        paint.setShader(null);

        // SRC_IN keeps the fill bitmap's own colors where the gradient has alpha, so only the
        // gradient's alpha shows, never its yellow.
        paint.setXfermode(xfermode);
        canvas.drawBitmap(fillBitmap, left, 0, paint);
        paint.setXfermode(null);

        canvas.restoreToCount(id);

        float handX = gradientEnd * halfWidth + left;
        float handY = halfHeight / 2f;
        // The hand follows the fade end, but its left edge stops half its width short of the
        // star's right edge.
        handX = handX > right - handBitmap.getWidth() / 2f ? right - handBitmap.getWidth() / 2f : handX;
        matrix.reset();
        // Translating before the pre-rotation turns the hand about its own center, up to 30
        // degrees.
        matrix.preTranslate(handX , handY);
        if (rotationProgress > 0) {
            matrix.preRotate(rotationProgress * 30, handBitmap.getWidth() / 2f, handBitmap.getHeight() / 2f);
        }
        canvas.drawBitmap(handBitmap, matrix, paint);

        if (glowProgress > 0) {
            int glowColor = Color.argb((int) (glowProgress * 51), 255, 255, 255);
            // Radius grows to 144 px but is capped at half the bounds height; alpha peaks at 51 of
            // 255.
            float glowRadius = glowProgress * 144 < getBounds().height() / 2f ? glowProgress * 144 : getBounds().height() / 2f;
            paint.setColor(glowColor);
            canvas.drawCircle(handX + handBitmap.getWidth() / 3f, getBounds().height() / 2f, glowRadius, paint);
            paint.setColor(Color.BLUE);
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
