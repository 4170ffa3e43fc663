/*
 * Clips an image view's drawing to a rounded-corner mask. The constructor reads the corner
 * selection and radius attributes and prepares a DST_IN paint. onLayout builds an opaque mask
 * bitmap of the view's size and hands it, with a corner bit set, to BitmapUtils.roundCorners.
 * onDraw draws the image into an offscreen layer and then draws the mask over it, so the image
 * survives only where the mask is opaque. Drawing before the first non-empty layout shows the
 * image unclipped.
 */
package com.torvetec.module.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import shared.library.core.base.Styleable;
import shared.library.core.base.util.BitmapUtils;
import app.util.log.LogUtils;

/**
 * 一个圆角imageView（裁减四个边角的bitmap）
 * 按照图片的四个角进行圆角效果的处理
 */
public class RoundImageView extends AppCompatImageView {

    /**
     * Values for mType, read from the type attribute. onLayout turns each one into a corner bit
     * set, and NONE or any other value gives 0.
     */
    public static final int NONE = 0;

    public static final int LEFT_TOP = 0x01;

    public static final int LEFT_BOTTOM = 0x02;

    public static final int RIGHT_TOP = 0x03;

    public static final int RIGHT_BOTTOM = 0x04;

    public static final int LEFT = 0x05;

    public static final int RIGHT = 0x06;

    public static final int TOP = 0x07;

    public static final int BOTTOM = 0x08;

    public static final int ALL = 0x09;


    // 设置圆角的位置
    public int mType = NONE;
    // 接收遮罩的bitmap
    public Bitmap mShade;
    /**
     * 圆角半径
     */
    public int mRadius;


    public Xfermode mXfermode;
    public Paint mPaint;

    /**
     * Cached from getWidth and getHeight in onLayout. onDraw sizes its layer and mask rectangles
     * from them, so both are 0 until the first layout.
     */
    public int width;
    public int height;

    public RoundImageView(@NonNull Context context) {
        this(context, null);
    }

    public RoundImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The index loop visits only the attributes present in the set, so absent ones keep their
        // defaults: mType NONE and mRadius 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.RoundImageView, defStyleAttr, defStyleAttr);
        int indexCount = typedArray.getIndexCount();

        for (int i = 0; i < indexCount; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == Styleable.RoundImageView_type) {
                mType = typedArray.getInteger(i, 0);
                LogUtils.logTrace("ZQX","type="+mType);
            } else if (attr == Styleable.RoundImageView_radius) {
                // getDimension converts to pixels and the cast truncates, e.g. 10.5px becomes 10.
                mRadius = (int) typedArray.getDimension(i, 0);
                LogUtils.logTrace("ZQX","radius="+mRadius);
            }
        }
        typedArray.recycle();

        // 初始化PorterDuff
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the destination (the image) scaled by the source (mask) alpha and ignores
        // the mask's colour.
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    }

    @Override
    public void onDraw(Canvas canvas) {

        // Uses mShade, which onLayout creates once the view has a size. The
        // offscreen layer confines the mask to this view's own pixels.
        canvas.saveLayer(new RectF(0, 0, width, height), null, Canvas.ALL_SAVE_FLAG);
        // 绘制Bitmap
        super.onDraw(canvas);
        mPaint.setXfermode(mXfermode);
        // 把圆角矩形画上去
        if (mShade != null) {
            // Source and destination rectangles are the same, so the mask lands one to one on the
            // layer.
            canvas.drawBitmap(mShade, new Rect(0, 0, width, height), new Rect(0, 0, width, height), mPaint);
        }
        mPaint.setXfermode(null);
        // Restoring composites the masked layer back onto the view's canvas.
        canvas.restore();

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
        // Built from the current non-empty layout size and rebuilt whenever that size changes.
        if (width > 0 && height > 0
                && (mShade == null || mShade.getWidth() != width || mShade.getHeight() != height)) {
            // 生成遮罩
            mShade = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            // Opaque everywhere, so before the corners are processed the mask keeps the whole
            // image; ARGB_4444 still gives it the alpha channel that DST_IN reads.
            mShade.eraseColor(Color.parseColor("#ff000000"));
            // Single corners map to one bit each (LEFT_TOP 1, RIGHT_TOP 2, LEFT_BOTTOM 4,
            // RIGHT_BOTTOM 8), and each side is the OR of its two corners, e.g. TOP 3 = 1 | 2,
            // LEFT 5 = 1 | 4, ALL 15.
            int bitmapType = 0;
            switch (mType) {
                case BOTTOM:
                    bitmapType = 12; // 1100
                    break;
                case TOP:
                    bitmapType = 3; // 0011
                    break;
                case LEFT:
                    bitmapType = 5; // 0101
                    break;
                case RIGHT:
                    bitmapType = 10; // 1010
                    break;
                case ALL:
                    bitmapType = 15; // 1111
                    break;
                case LEFT_TOP:
                    bitmapType = 1; // 0001
                    break;
                case LEFT_BOTTOM:
                    bitmapType = 4; // 0100
                    break;
                case RIGHT_TOP:
                    bitmapType = 2; // 0010
                    break;
                case RIGHT_BOTTOM:
                    bitmapType = 8; // 1000
                    break;
            }

            LogUtils.logTrace("zqx","bitmapType="+bitmapType);
            // The returned bitmap replaces the opaque mask and is the one onDraw uses.
            mShade = BitmapUtils.roundCorners(mShade, mRadius, bitmapType);

        }
    }
}
