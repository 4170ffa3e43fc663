/*
 * Shows an image from a uri that is loaded by a pluggable ImageLoader. Width and height come from
 * the loader's size info, and setImage notifies the item's delegate so the item can be redrawn.
 */
package widget.base;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import video.gl.util.SizeInfo;
import app.gl.canvas.GLCanvas;

/**
 * An item showing the image at a uri, loaded through its {@link ImageLoader}.
 */
public class ImageItem extends ResizableItem {

    public interface ImageLoader {

        Bitmap loadBitmap(Uri uri);

        SizeInfo loadInfo(Uri uri);
    }

    public Uri uri;
    public ImageLoader loader;
    public int width, height;

    public ImageItem() {
        this(null);
    }

    /**
     * The size is read only when both a loader and a uri are set; otherwise it becomes 0x0.
     */
    public final void loadSize() {
        if(loader != null && uri != null) {
            SizeInfo info = loader.loadInfo(uri);
            height = info.getHeight();
            width = info.getWidth();
        } else {
            height = width = 0;
        }
    }

    /**
     * The bitmap is fetched from the loader on every draw, and nothing is drawn without both a uri
     * and a loader.
     */
    public void draw(GLCanvas canvas) {
        if(uri != null) {
            if(loader != null) {
                canvas.drawBitmap(loader.loadBitmap(uri));
            }
        }
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public ImageItem(@Nullable AttributeSet attrs) {
        super(attrs);
    }

    public void setImage(Uri uri, ImageLoader loader) {
        this.uri = uri;
        this.loader = loader;
        // The size is loaded before notifying, so the delegate sees the new width and height.
        loadSize();
        notifyInvalidated();
    }
}
