/*
 * Shows one sticker bitmap with half a control of padding on each side, so the controls drawn at
 * the corners centre on the frame. A touch down goes through the container to choose this sticker.
 * On a sticker that was already chosen, a down on the top-left control removes it and a down on
 * the bottom-right control starts scale and rotate; any other down starts a move. Moves use raw
 * screen coordinates, because the view's own coordinates shift as it is moved, scaled and rotated.
 * The fields carry each gesture from its down to its moves.
 */
package com.torvetec.module.photoedit.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.hd.wallpaper.backgrounds.R;

/**
 * One sticker on an EmojiContainerLayout. Dragging moves it; while it is chosen it shows a frame,
 * a delete control at its top-left corner and a scale/rotate control at its bottom-right corner.
 */
public class EmojiView extends AppCompatImageView {

    /**
     * 24dp in pixels. The container also uses it to size stickers and offset them.
     */
    public final int controlSize;
    public final Drawable deleteIcon;
    public final Drawable scaleIcon;
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean chosen;
    /** 0 none, 1 move, 2 scale and rotate. */
    public int mode;
    /**
     * Screen position of the previous event, used for move deltas.
     */
    public float lastRawX;
    public float lastRawY;
    /**
     * Distance and angle from the sticker's centre to the finger at the down on the scale control.
     * Later moves are compared with these.
     */
    public float startDistance;
    public float startAngle;
    /**
     * The view's scale and rotation at that down.
     */
    public float startScale;
    public float startRotation;

    public EmojiView(Context context, Bitmap bitmap) {
        super(context);
        controlSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        deleteIcon = ContextCompat.getDrawable(context, R.mipmap.sticker_delete);
        scaleIcon = ContextCompat.getDrawable(context, R.mipmap.sticker_scale);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2);
        int half = controlSize / 2;
        setPadding(half, half, half, half);
        // Stretches the bitmap over the padded area. The container gives it the bitmap's aspect
        // ratio, so the image keeps its shape.
        setScaleType(ScaleType.FIT_XY);
        setImageBitmap(bitmap);
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!chosen) {
            return;
        }
        int half = controlSize / 2;
        // The frame follows the padding edge around the image, with the corner controls centred on
        // its corners.
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, framePaint);
        deleteIcon.setBounds(0, 0, controlSize, controlSize);
        deleteIcon.draw(canvas);
        scaleIcon.setBounds(getWidth() - controlSize, getHeight() - controlSize, getWidth(), getHeight());
        scaleIcon.draw(canvas);
    }

    public EmojiContainerLayout getContainer() {
        ViewParent parent = getParent();
        // Null when detached or held by another parent, and then touches are ignored.
        return parent instanceof EmojiContainerLayout ? (EmojiContainerLayout) parent : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        EmojiContainerLayout container = getContainer();
        if (container == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Read before choose, so the first tap on an unchosen sticker only chooses it,
                // even on a corner.
                boolean wasChosen = chosen;
                container.choose(this);
                float x = event.getX();
                float y = event.getY();
                // getX and getY are local to the view with its transform undone, so the corner
                // tests still hold when it is rotated or scaled.
                if (wasChosen && x < controlSize && y < controlSize) {
                    mode = 0;
                    // Returns at once, since the view is no longer in the container.
                    container.removeEmojiView(this);
                    return true;
                }
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                if (wasChosen && x > getWidth() - controlSize && y > getHeight() - controlSize) {
                    mode = 2;
                    float cx = getCenterRawX(event);
                    float cy = getCenterRawY(event);
                    // For example, a centre at (500,800) and a touch at (600,900) give a distance
                    // of about 141.4 and an angle of 45 degrees.
                    startDistance = (float) Math.hypot(lastRawX - cx, lastRawY - cy);
                    startAngle = (float) Math.toDegrees(Math.atan2(lastRawY - cy, lastRawX - cx));
                    startScale = getScaleX();
                    startRotation = getRotation();
                } else {
                    mode = 1;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                if (mode == 1) {
                    // Adds the screen delta since the last event.
                    setTranslationX(getTranslationX() + rawX - lastRawX);
                    setTranslationY(getTranslationY() + rawY - lastRawY);
                } else if (mode == 2 && startDistance > 0) {
                    float cx = getCenterRawX(event);
                    float cy = getCenterRawY(event);
                    // The scale is startScale times the distance now over the start distance, with
                    // 0.2 as the lowest value. From 1.0 and 141.4, a distance of 282.8 gives 2.0.
                    // The startDistance > 0 check avoids dividing by zero.
                    float scale = Math.max(0.2f, startScale * (float) Math.hypot(rawX - cx, rawY - cy) / startDistance);
                    setScaleX(scale);
                    setScaleY(scale);
                    float angle = (float) Math.toDegrees(Math.atan2(rawY - cy, rawX - cx));
                    // Rotates by the angle swept around the centre: going from 45 to 90 degrees
                    // adds 45.
                    setRotation(startRotation + angle - startAngle);
                }
                lastRawX = rawX;
                lastRawY = rawY;
                return true;
            default:
                // Up, cancel and any other action end the gesture.
                mode = 0;
                return true;
        }
    }

    /** The sticker's centre in screen coordinates, from where the touch is in both systems. */
    public float getCenterRawX(MotionEvent event) {
        int[] location = new int[2];
        getContainer().getLocationOnScreen(location);
        // The container's screen position plus layout position, translation and half the size.
        // With the default pivot at the view's centre, scale and rotation leave this point where
        // it is.
        return location[0] + getLeft() + getTranslationX() + getWidth() / 2f;
    }

    public float getCenterRawY(MotionEvent event) {
        int[] location = new int[2];
        getContainer().getLocationOnScreen(location);
        return location[1] + getTop() + getTranslationY() + getHeight() / 2f;
    }
}
