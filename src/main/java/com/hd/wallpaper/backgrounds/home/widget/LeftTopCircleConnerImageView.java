/*
 * Draws the image, then keeps only the parts covered by the ic_shade bitmap. Both are drawn into
 * an offscreen layer, and the shade is composited with DST_IN, so each image pixel keeps the
 * shade's alpha at that spot. The layer size comes from the width and height cached in onLayout,
 * so onDraw depends on a layout pass having run first.
 */
package com.hd.wallpaper.backgrounds.home.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.hd.wallpaper.backgrounds.R;

public class LeftTopCircleConnerImageView extends androidx.appcompat.widget.AppCompatImageView {


    public Paint mPaint;
    public Bitmap mShade;
    public Xfermode mXfermode;
    public int width;
    public int height;

    public LeftTopCircleConnerImageView(Context context) {
        this(context, null);
    }

    public LeftTopCircleConnerImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftTopCircleConnerImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Below API 18, the view uses a software layer so the xfermode compositing in onDraw takes
        // effect.
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mShade = BitmapFactory.decodeResource(
                getContext().getResources(), R.mipmap.ic_shade);
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The separate layer confines DST_IN to this view's pixels; without it, the mask would
        // also erase what lies beneath the view.
        canvas.saveLayer(new RectF(0,0,width,height), null, Canvas.ALL_SAVE_FLAG);
        // 绘制原图
        super.onDraw(canvas);
        // 绘制目标图(遮罩)
        mPaint.setXfermode(mXfermode);
        // Source and destination rectangles are the same size, so the shade is drawn 1:1 from its
        // top-left corner, not scaled to the view.
        canvas.drawBitmap(mShade,new Rect(0,0,width,height),new Rect(0,0,width,height),mPaint);

        // Clearing the xfermode stops the reused paint from carrying DST_IN into the next draw;
        // restore then composites the masked layer onto the canvas.
        mPaint.setXfermode(null);
        canvas.restore();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }
}
