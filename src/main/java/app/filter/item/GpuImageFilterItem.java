/*
 * Applies a GPUImage filter to a bitmap, and carries a uri and index for the list when they are
 * given.
 */
package app.filter.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GpuImageFilterItem extends FilterItem {

    /**
     * The same instance goes to the new GPUImage created on every transform call.
     */
    public GPUImageFilter gpuFilter;
    public Context context;

    public GpuImageFilterItem(Context context, int id, String name, GPUImageFilter filter) {
        super(id, name);
        this.context = context;
        gpuFilter = filter;
    }

    public GpuImageFilterItem(Context context, int id, String name, GPUImageFilter filter, String uri, int index) {
        super(id, name, index);
        this.context = context;
        setUri(Uri.parse(uri));
        gpuFilter = filter;
    }

    @Override
    public void release() {
        context = null;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, Bitmap bitmap) {
        // Each call creates its own GPUImage from the context, so transform must run before
        // release clears that context. CENTER_INSIDE fits the image without cropping.
        GPUImage gpuImage = new GPUImage(context);
        gpuImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        gpuImage.setImage(bitmap);
        gpuImage.setFilter(gpuFilter);
        return gpuImage.getBitmapWithFilterApplied(bitmap);
    }

}
