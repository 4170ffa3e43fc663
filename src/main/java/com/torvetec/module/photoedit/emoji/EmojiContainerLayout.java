/*
 * Shows a photo drawable fitted and centred in this view, with EmojiView stickers placed over it
 * by translation alone. getPhotoRect gives that fitted rectangle, and drawing, sticker placement
 * and export all use it. chosenView is shared with EmojiView's touch handling: choose clears the
 * previous sticker's chosen state before marking the new one. getDrawBitmap maps what is on screen
 * back onto the photo's intrinsic pixel size, and unchooses the sticker while it draws so no frame
 * or controls are rendered.
 */
package com.torvetec.module.photoedit.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The photo being decorated, drawn fit-centre, with its stickers (EmojiView children) on top.
 * getDrawBitmap renders the photo at its own size with the stickers where they show on it.
 */
public class EmojiContainerLayout extends FrameLayout {

    public interface OnRemoveListener {
        void onRemove(View view);
    }

    public Drawable emojiBackground;
    public OnRemoveListener onRemoveListener;
    public EmojiView chosenView;

    public EmojiContainerLayout(Context context) {
        this(context, null);
    }

    public EmojiContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup skips its own onDraw by default, so without this the photo would never be
        // painted under the stickers.
        setWillNotDraw(false);
    }

    public void setOnRemoveListener(OnRemoveListener listener) {
        onRemoveListener = listener;
    }

    public void setEmojiBackground(Drawable drawable) {
        emojiBackground = drawable;
        invalidate();
    }

    /** Where the photo shows in this view: its intrinsic size fitted and centred. */
    public RectF getPhotoRect() {
        float width = getWidth();
        float height = getHeight();
        // Falls back to the whole view when there is no photo, when the drawable reports no
        // intrinsic size (a colour drawable gives -1), or before layout.
        if (emojiBackground == null || emojiBackground.getIntrinsicWidth() <= 0
                || emojiBackground.getIntrinsicHeight() <= 0 || width <= 0 || height <= 0) {
            return new RectF(0, 0, width, height);
        }
        float photoWidth = emojiBackground.getIntrinsicWidth();
        float photoHeight = emojiBackground.getIntrinsicHeight();
        // The smaller ratio makes the photo fit both ways. For example, a 1080x1920 view and a
        // 2000x1000 photo give min(0.54, 1.92) = 0.54, so the rect is 1080x540 at top (1920-540)/2
        // = 690.
        float scale = Math.min(width / photoWidth, height / photoHeight);
        float left = (width - photoWidth * scale) / 2;
        float top = (height - photoHeight * scale) / 2;
        return new RectF(left, top, left + photoWidth * scale, top + photoHeight * scale);
    }

    /** Adds a sticker a third of the photo's shorter side across, near the photo's centre. */
    public void addEmojiView(Bitmap bitmap, int mapId) {
        EmojiView view = new EmojiView(getContext(), bitmap);
        view.setTag(mapId);
        RectF photo = getPhotoRect();
        // Uses at least one pixel so the scale below never comes out as zero.
        float side = Math.max(1, Math.min(photo.width(), photo.height()) / 3);
        // Scales the bitmap's longer side to that length, and the max(1) guards against dividing
        // by zero. For example, a 1080x540 photo rect gives side 180, and a 360x240 bitmap then
        // scales by 0.5 to 180x120.
        float scale = side / Math.max(1, Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // EmojiView pads each side by half a control, so adding a whole controlSize keeps the
        // image itself at the scaled size.
        int width = (int) (bitmap.getWidth() * scale) + view.controlSize;
        int height = (int) (bitmap.getHeight() * scale) + view.controlSize;
        // Top-left gravity keeps every sticker's layout position at the container's origin, so its
        // translation alone places it.
        addView(view, new LayoutParams(width, height, Gravity.START | Gravity.TOP));
        // The count already includes the new view, so the first sticker gets no shift. With
        // controlSize 72, stickers one to five shift by 0, 36, 72, 108 and 144, and the sixth
        // starts again at 0.
        int shift = (getChildCount() - 1) % 5 * view.controlSize / 2;
        view.setTranslationX(photo.centerX() - width / 2f + shift);
        view.setTranslationY(photo.centerY() - height / 2f + shift);
        choose(view);
    }

    public void choose(EmojiView view) {
        if (chosenView != null && chosenView != view) {
            chosenView.setChosen(false);
        }
        chosenView = view;
        if (view != null) {
            view.setChosen(true);
            // Raises the chosen sticker above the others, both in drawing order and for touches.
            view.bringToFront();
        }
    }

    public void removeEmojiView(EmojiView view) {
        // The sticker is taken out and chosenView cleared before the listener hears of it.
        removeView(view);
        if (chosenView == view) {
            chosenView = null;
        }
        if (onRemoveListener != null) {
            onRemoveListener.onRemove(view);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap beside every sticker puts the chosen one down.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            choose(null);
        }
        // Returning true keeps the rest of the gesture coming to the container.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (emojiBackground != null) {
            RectF photo = getPhotoRect();
            // Bounds are set on every draw because the view can be resized and getDrawBitmap
            // changes them for a moment.
            emojiBackground.setBounds((int) photo.left, (int) photo.top, (int) photo.right, (int) photo.bottom);
            emojiBackground.draw(canvas);
        }
    }

    /** The photo at its own size with every sticker drawn on it, without the controls. */
    public Bitmap getDrawBitmap() {
        RectF photo = getPhotoRect();
        // Uses the photo's own pixel size, or else the view size with at least 1, because
        // createBitmap rejects a zero size.
        int width = emojiBackground != null && emojiBackground.getIntrinsicWidth() > 0
                ? emojiBackground.getIntrinsicWidth() : Math.max(1, getWidth());
        int height = emojiBackground != null && emojiBackground.getIntrinsicHeight() > 0
                ? emojiBackground.getIntrinsicHeight() : Math.max(1, getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (emojiBackground != null) {
            // Draws at full bitmap size, then puts the on-screen bounds back.
            Rect bounds = emojiBackground.copyBounds();
            emojiBackground.setBounds(0, 0, width, height);
            emojiBackground.draw(canvas);
            emojiBackground.setBounds(bounds);
        }
        EmojiView chosen = chosenView;
        choose(null);
        // Scales view units to photo pixels and then moves the photo rect's corner to the origin.
        // For example, a 1080-wide rect over a 2000-wide photo scales by about 1.85.
        canvas.scale(width / Math.max(1, photo.width()), height / Math.max(1, photo.height()));
        canvas.translate(-photo.left, -photo.top);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            canvas.save();
            // child.draw paints in the child's own coordinates. Moving to its layout position and
            // applying its matrix (translation, scale, rotation) puts it where it shows on screen.
            canvas.translate(child.getLeft(), child.getTop());
            canvas.concat(child.getMatrix());
            child.draw(canvas);
            canvas.restore();
        }
        choose(chosen);
        return bitmap;
    }
}
