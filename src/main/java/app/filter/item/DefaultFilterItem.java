/*
 * An identity filter with id -1 and name "Default", whose uri points at a drawable resource.
 * AgeFilterItem uses it when no fallback filter is set, so aged results show unchanged.
 */
package app.filter.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;

import app.config2.DrawableIds;
import app.image.ImageLoader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class DefaultFilterItem extends FilterItem {

    public DefaultFilterItem(Context context) {
        super(-1, "Default");
        setUri(Uri.parse(ImageLoader.getResourceUri(context, DrawableIds.original)));
    }

    @Override
    public void release() {

    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, Bitmap bitmap) {
        return bitmap;
    }

}
