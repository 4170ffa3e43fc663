/*
 * Draws a faint white diagonal light band that sweeps across the view, clipped to a rounded
 * capsule shape. The gradient, its shader matrix and the paint are built once, at the first
 * non-zero size. A 2.5-second animator shifts the matrix on each frame and redraws. With autoRun
 * the animation repeats without end and starts after the first global layout. It is cancelled on
 * detach and restarted on reattach only if it had already begun.
 */
package com.torvetec.module.subscription.vip.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.util2.ScreenUtils;

/**
 * Style 14 VIP 支付界面的渐变光效
 */
public class VipsSubsStyle14LightView extends View {

    /**
     * Captured only once, at the first size change with a non-zero width; later resizes keep the
     * first width and height for the sweep distance.
     */
    public int mViewWidth = 0;
    public int mViewHeight = 0;

    public Shader mGradient;
    public Paint mPaint;
    public Rect rect;

    public Matrix mGradientMatrix;

    public float mTranslateX = 0;
    public float mTranslateY = 0;

    /**
     * Becomes true at the first global layout; it gates drawing and the restart on reattach.
     */
    public boolean mAnimating = false;
    public ValueAnimator valueAnimator;
    /**
     * Read only in the constructor's init call, where it still holds its initializer value, so
     * changing it afterwards has no effect on the animator.
     */
    public boolean autoRun = true; // 是否马上播放动画
    public Path mAvailableAreaPath;


    public VipsSubsStyle14LightView(Context context) {
        super(context);
        init();
    }

    public VipsSubsStyle14LightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VipsSubsStyle14LightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VipsSubsStyle14LightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    /**
     * The corner radius is half the shorter side, using integer division, so the ends are full
     * semicircles. Example: 300x100 gives radius 50, a straight top from x=50 to 250 and round
     * ends; a square view becomes a circle.
     */
    private Path getAvailableAreaPath() {
        int width = getWidth();
        int height = getHeight();
        int cornerRadius = Math.min(getWidth()/2, getHeight()/2);
        Path path = new Path();
        path.moveTo(cornerRadius, 0);
        path.lineTo(width - cornerRadius, 0);
        path.arcTo(new RectF(width - cornerRadius*2, 0, width, cornerRadius*2), 270, 90);
        path.lineTo(width, height - cornerRadius);
        path.arcTo(new RectF(width - cornerRadius*2, height - cornerRadius*2, width, height), 0, 90);
        path.lineTo(cornerRadius, height);
        path.arcTo(new RectF(0, height - cornerRadius*2, cornerRadius*2, height), 90, 90);
        path.lineTo(0, cornerRadius);
        path.arcTo(new RectF(0, 0, cornerRadius*2, cornerRadius*2), 180, 90);
        return path;
    }

    private void init() {
        rect = new Rect();
        mPaint = new Paint();
        initGradientAnimator();
    }

    private void initGradientAnimator() {
        // Runs from 0 to 1 over 2500 ms. At 0.5 the band sits at X = 20dp and Y = half the stored
        // height.
        valueAnimator = ValueAnimator.ofFloat(0f, 1.0f);
        valueAnimator.setDuration(2500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // 从 -mViewWidth 移动到 mViewWidth 处，再整体右移 20dp
                mTranslateX = value * 2 * mViewWidth - mViewWidth + ScreenUtils.dpToPx(20f);
                // 从顶部向下移动 mViewHeight
                mTranslateY = value * mViewHeight;
                // The matrix and gradient exist only after a non-zero size was seen; before that,
                // frames just invalidate and draw nothing.
                if (mGradientMatrix != null) {
                    mGradientMatrix.setTranslate(mTranslateX, mTranslateY);
                }
                if (mGradient != null) {
                    mGradient.setLocalMatrix(mGradientMatrix);
                }
                invalidate();
            }
        });
        // The start waits for the first global layout so the size is known. The listener removes
        // itself, so it fires once.
        if (autoRun) {
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mAnimating = true;
                    if (valueAnimator != null) {
                        valueAnimator.start();
                    }
                }
            });
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until the animation has begun and the gradient exists, and the clip
        // keeps the band inside the capsule.
        if (mAnimating && mGradientMatrix != null) {
            canvas.clipPath(mAvailableAreaPath);
            // With the LIGHTEN transfer mode the band keeps, per channel, the brighter of itself
            // and the pixels already drawn beneath.
            canvas.drawRect(rect, mPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getWidth and getHeight report the last layout, not this measurement, so on the first
        // pass they are 0; onSizeChanged sets the real rectangle.
        rect.set(0, 0, getWidth(), getHeight()); //设置矩形大小
        mAvailableAreaPath = getAvailableAreaPath();
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (mViewWidth == 0) {
            mViewWidth = getWidth();
            mViewHeight = getHeight();

            if (mViewWidth > 0) {
                // The gradient runs from (-w/2, 0) to (0, h). It is transparent up to 46 percent,
                // about 15 percent opaque white from 46 to 54 percent with hard edges, then
                // transparent again, and CLAMP keeps the ends transparent.
                mGradient = new LinearGradient(
                        -mViewWidth/2, 0, 0, mViewHeight,
                        new int[] {0x00FFFFFF, 0x00FFFFFF, 0x26FFFFFF, 0x26FFFFFF, 0x00FFFFFF, 0x00FFFFFF},
                        new float[] { 0f, 0.46f, 0.46f, 0.54f, 0.54f, 1f},
                        Shader.TileMode.CLAMP);
                mPaint.setShader(mGradient);
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
                mGradientMatrix = new Matrix();
                // This starting offset lasts only until the first animation frame replaces it with
                // setTranslate.
                mGradientMatrix.setTranslate(-mViewWidth/2, mViewHeight);
                mGradient.setLocalMatrix(mGradientMatrix);
                rect.set(0, 0, w, h); //设置矩形大小
            }

        }
        // The clip path is rebuilt on every size change, even when the gradient is kept from the
        // first size.
        mAvailableAreaPath = getAvailableAreaPath();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only a run that began before; isStarted keeps a running animator from being
        // restarted.
        if (mAnimating && valueAnimator != null && !valueAnimator.isStarted()) {
            valueAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (valueAnimator != null) {
            // Cancelling ends the infinite repeat, so the update listener stops invalidating a
            // detached view.
            valueAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

}
