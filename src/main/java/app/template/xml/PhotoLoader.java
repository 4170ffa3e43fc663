package app.template.xml;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import video.gl.util.SizeInfo;
import widget.base.ImageItem;
import widget.base.ItemGroup;

/**
 * Puts the user's photos into a template's photo slots (the back items of its ItemGroup) and
 * decodes them, scaled down near the template size, into a cache that draws read from.
 */
public class PhotoLoader implements UriPreloader, ImageItem.ImageLoader {

    public Context context;
    public ItemGroup slots;
    public int targetWidth;
    public int targetHeight;
    public final Map<Uri, Bitmap> cache = new HashMap<>();

    public PhotoLoader(Context context, ItemGroup slots, int targetWidth, int targetHeight) {
        this.context = context;
        this.slots = slots;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    /**
     * Fills the slots from startIndex in list order; the first `priority` photos are decoded now,
     * the others on their first draw.
     */
    @Override
    public void preload(List<Uri> uris, int startIndex, int priority) {
        for (int i = 0; i < uris.size() && startIndex + i < size(); i++) {
            Uri uri = uris.get(i);
            slots.getBack(startIndex + i).setImage(uri, this);
            if (i < priority) {
                loadBitmap(uri);
            }
        }
    }

    @Override
    public int size() {
        return slots.backCount();
    }

    @Override
    public void reset() {
        for (int i = 0; i < size(); i++) {
            slots.getBack(i).setImage(null, null);
        }
        synchronized (cache) {
            for (Bitmap bitmap : cache.values()) {
                bitmap.recycle();
            }
            cache.clear();
        }
    }

    @Override
    public void close() {
        reset();
    }

    /**
     * An unreadable photo gives a 1x1 transparent bitmap, so the slot draws nothing.
     */
    @Override
    public Bitmap loadBitmap(Uri uri) {
        synchronized (cache) {
            Bitmap bitmap = cache.get(uri);
            if (bitmap == null) {
                SizeInfo size = loadInfo(uri);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                while (size.getWidth() / (options.inSampleSize * 2) >= targetWidth
                        && size.getHeight() / (options.inSampleSize * 2) >= targetHeight) {
                    options.inSampleSize *= 2;
                }
                bitmap = decode(uri, options);
                if (bitmap == null) {
                    bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                }
                cache.put(uri, bitmap);
            }
            return bitmap;
        }
    }

    @Override
    public SizeInfo loadInfo(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(uri, options);
        return new SizeInfo(Math.max(options.outWidth, 1), Math.max(options.outHeight, 1));
    }

    public final Bitmap decode(Uri uri, BitmapFactory.Options options) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
