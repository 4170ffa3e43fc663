/*
 * Base type for filters: an id, a name, a list index that stays -1 unless given, and a uri.
 * Subclasses supply transform, which turns a source bitmap into the filtered one, and release.
 */
package app.filter.item;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public abstract class FilterItem {
    public int id;
    public String name;
    public int index = -1;
    public Uri uri;

    public FilterItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public FilterItem(int id, String name, int index) {
        this.id = id;
        this.name = name;
        this.index = index;
    }

    public FilterItem(int id, String name, int index, Uri uri) {
        this.id = id;
        this.name = name;
        this.index = index;
        this.uri = uri;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * FilterItemTransform builds Glide's cache key and equality from this value, so two items with
     * the same key count as the same transformation.
     */
    public String getKey() {
        return name;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public abstract void release();

    public abstract Bitmap transform(@NonNull BitmapPool pool, Bitmap bitmap);
}
