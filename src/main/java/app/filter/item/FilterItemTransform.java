/*
 * Adapts a FilterItem to Glide's BitmapTransformation, ignoring the requested output size and
 * passing the pool and bitmap to the item.
 */
package app.filter.item;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class FilterItemTransform extends BitmapTransformation {

    public FilterItem item;

    public FilterItemTransform(FilterItem item) {
        this.item = item;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // getBytes uses the platform default charset. equals and hashCode use the same key, so a
        // key must stay stable for cached results to match.
        messageDigest.update(item.getKey().getBytes());
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap bitmap, int outWidth, int outHeight) {
        return item.transform(pool, bitmap);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FilterItemTransform
                && ((FilterItemTransform) o).item.getKey().equals(item.getKey());
    }

    @Override
    public int hashCode() {
        return item.getKey().hashCode();
    }

}
