/*
 * Glide RequestOptions subclass whose overrides cast the parent's result back to this type, so
 * chained option calls keep returning this class. Each method only forwards its arguments. lock
 * instead returns this directly, without a cast.
 */
package app.image.request;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * An extension of {@link com.bumptech.glide.request.RequestOptions} that exposes all of the global options as
 * chainable methods.
 * <p>
 * <p> In almost all cases, the methods in this class are simple wrappers around methods with
 * the same names in {@link com.bumptech.glide.request.RequestOptions} and the arguments are passed along directly without modifications.
 * </p>
 */
public final class RequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {

    @Override
    @CheckResult
    @NonNull
    public RequestOptions error(@DrawableRes int res) {
        // This cast, like the others here, holds only while the parent hands back an object of
        // this class. A plain parent instance would throw ClassCastException.
        return (RequestOptions) super.error(res);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions optionalCenterCrop() {
        return (RequestOptions) super.optionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions optionalCenterInside() {
        return (RequestOptions) super.optionalCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions optionalFitCenter() {
        return (RequestOptions) super.optionalFitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions override(int width, int height) {
        // The sizes are in pixels. For example, override(200, 100) asks for a 200 wide, 100 high
        // target.
        return (RequestOptions) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions placeholder(@DrawableRes int res) {
        return (RequestOptions) super.placeholder(res);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions placeholder(@Nullable Drawable drawable) {
        return (RequestOptions) super.placeholder(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions priority(@NonNull Priority priority) {
        return (RequestOptions) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> RequestOptions set(@NonNull com.bumptech.glide.load.Option<Y> option, @NonNull Y value) {
        // Y ties the value to the option's type, so a mismatched value fails to compile.
        return (RequestOptions) super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions signature(@NonNull com.bumptech.glide.load.Key key) {
        return (RequestOptions) super.signature(key);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions sizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        // The annotated range is 0 to 1. For example, 0.25 asks for a quarter of the target size.
        return (RequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions skipMemoryCache(boolean isCacheable) {
        // true skips the memory cache, as RequestBuilder.skipCache passes it.
        return (RequestOptions) super.skipMemoryCache(isCacheable);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (RequestOptions) super.transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions useAnimationPool(boolean skip) {
        return (RequestOptions) super.useAnimationPool(skip);
    }

    /**
     * Merges settings from any options object of the parent type. RequestManager.setRequestOptions uses this to
     * turn plain options into RequestOptions.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> o) {
        return (RequestOptions) super.apply(o);
    }

    @Override
    @NonNull
    public RequestOptions autoClone() {
        // Once auto-cloning is on, later changes on this object are made on a copy instead of
        // being rejected.
        return (RequestOptions) super.autoClone();
    }

    @Override
    @CheckResult
    public RequestOptions clone() {
        // Object.clone keeps the runtime class, so the copy is again this subclass and the cast
        // holds.
        return (RequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions decode(@NonNull Class<?> clazz) {
        return (RequestOptions) super.decode(clazz);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // The strategy decides which data the disk cache keeps. DiskCacheStrategy.NONE keeps none.
        return (RequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions dontTransform() {
        return (RequestOptions) super.dontTransform();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (RequestOptions) super.downsample(strategy);
    }

    @Override
    @NonNull
    public RequestOptions lock() {
        // The parent's result is dropped and this is returned, so the call keeps this type with no
        // cast. After lock, the parent rejects further changes to this object.
        super.lock();
        return this;
    }
}
