/*
 * Items with abstract dimensions that tell a weakly held delegate when they are invalidated.
 * Without a delegate, or once it has been collected, notifications are dropped.
 */
package widget.base;

import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * An item with a size that notifies its delegate when it has been invalidated.
 */
public abstract class ResizableItem extends BaseItem {

    public interface ImageAssetDelegate {

        void invalidateDrawableAsset(ResizableItem asset);
    }

    /**
     * Every item shares this one Rect until its bounds are replaced, so changing it in place
     * affects all items.
     */
    public static final Rect emptyBounds = new Rect();

    public Rect bounds = emptyBounds;

    /**
     * The weak reference does not keep the delegate alive, and getListener returns null after it
     * is collected.
     */
    public WeakReference<ImageAssetDelegate> listener;

    public abstract int getWidth();

    public abstract int getHeight();

    @Nullable
    public ImageAssetDelegate getListener() {
        if(listener == null) {
            return null;
        }
        return listener.get();
    }

    public void notifyInvalidated() {
        ImageAssetDelegate delegate = getListener();
        if(delegate != null) {
            delegate.invalidateDrawableAsset(this);
        }
    }

    public void setListener(ImageAssetDelegate delegate) {
        // Passing null removes the delegate.
        listener = delegate != null? new WeakReference<>(delegate) : null;
    }

    public ResizableItem(@Nullable AttributeSet attrs) {
        super(attrs);
    }
}
