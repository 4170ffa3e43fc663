/*
 * Glide request builder subclass whose methods keep returning this subclass, so chained calls can
 * reach app-only methods such as skipCache and dontTransition. Most methods forward to the parent
 * and cast its result back. The load, thumbnail, error(builder) and addListener methods instead
 * discard the parent's result and return this. RequestManager.as is where instances come from, so
 * every builder obtained through that manager has this type.
 */
package app.image.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestListener;

/**
 * A generic class that can handle setting options and staring loads for generic resource types.
 *
 * @param <TranscodeType> The type of resource that will be delivered to the {@link RequestListener}.
 * @see RequestOptions for a full set of methods that can be applied to this builder.
 * @see com.bumptech.glide.RequestBuilder for generic options to be applied to this builder.
 */
public class RequestBuilder<TranscodeType>
        extends com.bumptech.glide.RequestBuilder<TranscodeType>
        implements Cloneable {

    /**
     * Passes straight to the parent. RequestManager.as creates every instance this way.
     */
    public RequestBuilder(@NonNull Glide glide,
                          @NonNull com.bumptech.glide.RequestManager requestManager,
                          @NonNull Class<TranscodeType> transcodeClass,
                          @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> o) {
        // This cast, like the others below, holds only while the parent returns an object whose
        // runtime class is this subclass.
        return (RequestBuilder<TranscodeType>) super.apply(o);
    }

    /**
     * No animated transition. The result is cast like the overrides.
     */
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> dontTransition() {
        // This delegates to dontAnimate, so dontTransition and dontAnimate have the same effect on
        // a request.
        return (RequestBuilder<TranscodeType>) super.dontAnimate();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> centerCrop() {
        return (RequestBuilder<TranscodeType>) super.centerCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> dontAnimate() {
        return (RequestBuilder<TranscodeType>) super.dontAnimate();
    }

    @Override
    @CheckResult
    public RequestBuilder<TranscodeType> clone() {
        // Object.clone keeps the runtime class, so the copy is also this subclass and the cast
        // holds.
        return (RequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> decode(@NonNull Class<?> clazz) {
        return (RequestBuilder<TranscodeType>) super.decode(clazz);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (RequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    /**
     * Neither the memory nor the disk cache is used.
     */
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> skipCache() {
        // Both settings go through before the single cast: skipMemoryCache(true) covers memory and
        // DiskCacheStrategy.NONE covers disk.
        return (RequestBuilder<TranscodeType>) super.skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> dontTransform() {
        return (RequestBuilder<TranscodeType>) super.dontTransform();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (RequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> error(@DrawableRes int resourceId) {
        // This takes a drawable resource id. The overload taking a builder, further down, sets a
        // whole fallback load instead.
        return (RequestBuilder<TranscodeType>) super.error(resourceId);
    }

    @NonNull
    public RequestBuilder<TranscodeType> thumbnail(@Nullable com.bumptech.glide.RequestBuilder<TranscodeType> thumbnailRequest) {
        // The parent's result is dropped and this is returned, so the caller keeps the subclass
        // type with no cast.
        super.thumbnail(thumbnailRequest);
        return this;
    }

    /**
     * Same pattern as thumbnail: shown when this load fails.
     */
    @NonNull
    public RequestBuilder<TranscodeType> error(@Nullable com.bumptech.glide.RequestBuilder<TranscodeType> errorBuilder) {
        super.error(errorBuilder);
        return this;
    }

    /**
     * Decode format.
     */
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> format(@NonNull DecodeFormat format) {
        return (RequestBuilder<TranscodeType>) super.format(format);
    }


    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> load(
            @Nullable Uri uri) {
        // Java picks this overload for a Uri argument. The model is recorded by the parent and
        // this builder is returned.
        super.load(uri);
        return this;
    }


    /**
     * Same pattern as load(Uri): the model is set on this builder, which is returned.
     */
    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> load(
            @Nullable Object model) {
        // This catches any model that is neither a Uri nor a String, since those two types match
        // their own overloads first.
        super.load(model);
        return this;
    }

    /**
     * Same pattern as load(Uri), for a string model.
     */
    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> load(
            @Nullable String string) {
        super.load(string);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> optionalCenterCrop() {
        return (RequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> optionalCenterInside() {
        return (RequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> optionalFitCenter() {
        return (RequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    /**
     * One size for width and height, passed on unchanged.
     */
    @CheckResult
    @NonNull
    public RequestBuilder<TranscodeType> override(int size) {
        // A size of 100 asks for a 100 by 100 target.
        return (RequestBuilder<TranscodeType>) super.override(size);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<TranscodeType> override(int width, int height) {
        return (RequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> placeholder(@DrawableRes int res) {
        // A resource id placeholder. The overload below takes a ready Drawable, which may be null.
        return (RequestBuilder<TranscodeType>) super.placeholder(res);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> placeholder(@Nullable Drawable drawable) {
        return (RequestBuilder<TranscodeType>) super.placeholder(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        return (RequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> RequestBuilder<TranscodeType> set(@NonNull com.bumptech.glide.load.Option<Y> option,
                                                @NonNull Y value) {
        // Y ties the value to the option's type, so a value of the wrong type fails to compile.
        return (RequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> signature(
            @NonNull com.bumptech.glide.load.Key key) {
        return (RequestBuilder<TranscodeType>) super.signature(key);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> sizeMultiplier(
            @FloatRange(from = 0, to = 1) float sizeMultiplier) {
        // The annotated range is 0 to 1. For example, 0.5 asks for a load at half the target size.
        return (RequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> skipMemoryCache(boolean isCacheable) {
        // Passing true skips the memory cache; skipCache above uses it that way.
        return (RequestBuilder<TranscodeType>) super.skipMemoryCache(isCacheable);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> transform(
            @NonNull Transformation<Bitmap> transformation) {
        return (RequestBuilder<TranscodeType>) super.transform(transformation);
    }

    /**
     * Varargs transform. All given transformations are passed on together.
     */
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations) {
        // All transformations go to the parent in one call, in the order given. A single
        // transformation can also go through transform above.
        return (RequestBuilder<TranscodeType>) super.transform(transformations);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> useAnimationPool(boolean skip) {
        // The boolean is handed on unchanged.
        return (RequestBuilder<TranscodeType>) super.useAnimationPool(skip);
    }

    /**
     * A null value is allowed. Like load(Uri), it returns this builder instead of the parent's result.
     */
    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> listener) {
        // This adds to any listeners already on the request instead of replacing them.
        super.addListener(listener);
        return this;
    }

}
