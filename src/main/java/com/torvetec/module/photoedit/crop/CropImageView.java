/*
 * Keeps a crop rectangle in the drawable's own pixel space and draws and edits it in view space
 * through the image matrix. resetFrame sets the largest centred rectangle for the current ratio
 * whenever the drawable or the ratio changes. On ACTION_DOWN a touch picks a mode from the frame
 * as seen in the view; later moves turn finger deltas back into image pixels and feed moveFrame or
 * resizeFrame. Every change goes through frameChanged, which hands the listener a copy and
 * redraws. Because the frame is in image pixels, getFrameRect's values apply to the image whatever
 * the view's size.
 */
package com.torvetec.module.photoedit.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows the image to crop with a crop frame over it. The frame is kept in the image's own pixels
 * (the drawable's intrinsic size): it follows the set ratio (width / height, 0 for free), moves
 * when dragged inside and resizes when dragged at a corner, and every change is reported to the
 * frame listener.
 */
public class CropImageView extends AppCompatImageView {

    public interface OnFrameChangeListener {
        void onFrameChanged(RectF frame);
    }

    /**
     * Empty until a drawable with a positive size is set. An empty frame turns off drawing and
     * touch handling.
     */
    public final RectF frame = new RectF();
    public float ratio;
    public OnFrameChangeListener frameChangeListener;
    public final Paint dimPaint = new Paint();
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 24dp in pixels: how close a touch must be to two edges to grab a corner. Twice this, turned
     * into image pixels, is the smallest size a resize aims for.
     */
    public final float handleSize;
    /** 0 none, 1 move, 2 left-top, 3 right-top, 4 left-bottom, 5 right-bottom. */
    public int dragMode;
    /**
     * Last touch point in view pixels; each ACTION_MOVE takes its delta from it.
     */
    public float lastX;
    public float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_CENTER);
        handleSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        dimPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
    }

    public void setFrameChangeListener(OnFrameChangeListener listener) {
        frameChangeListener = listener;
    }

    /** The crop frame in image pixels (a copy). */
    public RectF getFrameRect() {
        // Returns a copy, so changing the result cannot move the frame.
        return new RectF(frame);
    }

    /** Width / height of the frame, 0 for a free frame. The frame restarts at its largest centred size. */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        resetFrame();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetFrame();
    }

    public void resetFrame() {
        if (frame == null) {
            // Called from the ImageView constructor, before this class's fields exist.
            return;
        }
        Drawable drawable = getDrawable();
        // Without a drawable, or with one of no intrinsic size such as a plain color drawable
        // (which reports -1), there is nothing to crop, so the frame is emptied.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            frame.setEmpty();
        } else {
            float width = drawable.getIntrinsicWidth();
            float height = drawable.getIntrinsicHeight();
            float frameWidth = width;
            float frameHeight = height;
            // For a 1000 x 800 image and ratio 1.5, the full width gives height 1000 / 1.5 ≈ 667,
            // which fits, so the frame is 1000 x 667 with top ≈ 66.5. With ratio 0.5 the height
            // would be 2000, so it becomes 800 and the width 400, at left 300.
            if (ratio > 0) {
                frameHeight = width / ratio;
                if (frameHeight > height) {
                    frameHeight = height;
                    frameWidth = height * ratio;
                }
            }
            frame.set((width - frameWidth) / 2, (height - frameHeight) / 2,
                    (width + frameWidth) / 2, (height + frameHeight) / 2);
        }
        // Reached in both branches, so the listener also hears of an emptied frame.
        frameChanged();
    }

    public void frameChanged() {
        if (frameChangeListener != null) {
            frameChangeListener.onFrameChanged(getFrameRect());
        }
        invalidate();
    }

    /** The frame in this view's coordinates. */
    public RectF getFrameInView() {
        RectF inView = new RectF(frame);
        // The image matrix maps drawable pixels into the content area. Padding is added because
        // the matrix leaves it out.
        getImageMatrix().mapRect(inView);
        inView.offset(getPaddingLeft(), getPaddingTop());
        return inView;
    }

    /** View pixels per image pixel. */
    public float getImageScale() {
        float[] values = new float[9];
        getImageMatrix().getValues(values);
        // FIT_CENTER scales both axes alike, so the X scale stands for both. A non-positive value
        // falls back to 1, so the divisions in onTouchEvent never divide by 0.
        return values[Matrix.MSCALE_X] > 0 ? values[Matrix.MSCALE_X] : 1f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame.isEmpty()) {
            return;
        }
        // Four rectangles darken the view around the frame: full-width bands above and below, and
        // side pieces only between the frame's top and bottom, so no area is darkened twice.
        RectF f = getFrameInView();
        canvas.drawRect(0, 0, getWidth(), f.top, dimPaint);
        canvas.drawRect(0, f.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, f.top, f.left, f.bottom, dimPaint);
        canvas.drawRect(f.right, f.top, getWidth(), f.bottom, dimPaint);
        canvas.drawRect(f, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false passes the touch on when there is nothing to crop.
        if (frame.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF f = getFrameInView();
                float x = event.getX();
                float y = event.getY();
                boolean nearLeft = Math.abs(x - f.left) < handleSize;
                boolean nearRight = Math.abs(x - f.right) < handleSize;
                boolean nearTop = Math.abs(y - f.top) < handleSize;
                boolean nearBottom = Math.abs(y - f.bottom) < handleSize;
                // Corners are tested before the inside, so a touch just inside a corner resizes
                // rather than moves. On a frame narrower or shorter than handleSize, the first
                // matching corner in this order wins.
                if (nearLeft && nearTop) {
                    dragMode = 2;
                } else if (nearRight && nearTop) {
                    dragMode = 3;
                } else if (nearLeft && nearBottom) {
                    dragMode = 4;
                } else if (nearRight && nearBottom) {
                    dragMode = 5;
                } else if (f.contains(x, y)) {
                    dragMode = 1;
                } else {
                    dragMode = 0;
                    // A touch outside the frame and its corners is not consumed, so this view gets
                    // no more events of that gesture.
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                float scale = getImageScale();
                // Deltas are divided by the view-per-image scale: at scale 0.5 a 10-pixel finger
                // move shifts the frame 20 image pixels.
                float dx = (event.getX() - lastX) / scale;
                float dy = (event.getY() - lastY) / scale;
                lastX = event.getX();
                lastY = event.getY();
                if (dragMode == 1) {
                    moveFrame(dx, dy);
                } else if (dragMode >= 2) {
                    // The minimum is two handles (48dp) in view pixels, turned into image pixels.
                    resizeFrame(dragMode, dx, dy, 2 * handleSize / scale);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = 0;
                return true;
            default:
                return true;
        }
    }

    public void moveFrame(float dx, float dy) {
        Drawable drawable = getDrawable();
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Clamping keeps the frame inside the image: with frame.left 30, a dx of -50 becomes -30
        // and the frame stops at the left edge.
        dx = Math.max(-frame.left, Math.min(dx, width - frame.right));
        dy = Math.max(-frame.top, Math.min(dy, height - frame.bottom));
        frame.offset(dx, dy);
        frameChanged();
    }

    /** Moves one corner, the opposite one staying put; with a ratio the height follows the width. */
    public void resizeFrame(int corner, float dx, float dy, float minSize) {
        Drawable drawable = getDrawable();
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        boolean left = corner == 2 || corner == 4;
        boolean top = corner == 2 || corner == 3;
        float anchorX = left ? frame.right : frame.left;
        float anchorY = top ? frame.bottom : frame.top;
        // The room between the fixed corner and the image edge the dragged corner heads for caps
        // the new size.
        float maxWidth = left ? anchorX : width - anchorX;
        float maxHeight = top ? anchorY : height - anchorY;
        // Left and top corners grow when dragged left or up, so their deltas are negated. The
        // lower bound is minSize unless the room is smaller, so the frame never passes the edge:
        // with room 40 and minSize 60 the width is 40.
        float newWidth = Math.max(Math.min(minSize, maxWidth), Math.min(frame.width() + (left ? -dx : dx), maxWidth));
        float newHeight = Math.max(Math.min(minSize, maxHeight), Math.min(frame.height() + (top ? -dy : dy), maxHeight));
        // With a ratio the drag's height is ignored and derived from the width. If it exceeds the
        // room, the height is capped and the width shrunk to match: ratio 2, width 600 and room
        // 250 give height 250 and width 500.
        if (ratio > 0) {
            newHeight = newWidth / ratio;
            if (newHeight > maxHeight) {
                newHeight = maxHeight;
                newWidth = newHeight * ratio;
            }
        }
        // Each edge is set from the anchor, so the opposite corner stays exactly where it was.
        frame.left = left ? anchorX - newWidth : anchorX;
        frame.right = left ? anchorX : anchorX + newWidth;
        frame.top = top ? anchorY - newHeight : anchorY;
        frame.bottom = top ? anchorY : anchorY + newHeight;
        frameChanged();
    }
}
