/*
 * Base for items that only carry data, such as AgeDownloader: id 0, no name, and a transform that
 * returns null.
 */
package app.filter.item;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public abstract class BaseFilterItem extends FilterItem {

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, Bitmap bitmap) {
        return null;
    }

    protected BaseFilterItem() {
        super(0, null);
    }

}
