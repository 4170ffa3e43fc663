/*
 * A list entry made from an id, a name, a uri string and an index. transform returns null, so it
 * produces no filtered bitmap, and release has nothing to free.
 */
package app.filter.item;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class ResourceFilterItem extends FilterItem {

    public ResourceFilterItem(int id, String name, String uri, int index) {
        super(id, name, index, Uri.parse(uri));
    }

    @Override
    public void release() {

    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, Bitmap bitmap) {
        return null;
    }

}
