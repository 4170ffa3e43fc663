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

import lib.image.g_2;
import lib.image.h_2;
import e.f.a.l.i_2;
import e.f.a.p.f_2;

/**
 * A generic class that can handle setting options and staring loads for generic resource types.
 *
 * @param <TranscodeType> The type of resource that will be delivered to the {@link f_2}.
 * @see RequestOptions for a full set of methods that can be applied to this builder.
 * @see g_2 for generic options to be applied to this builder.
 */
public class RequestBuilder<TranscodeType>
        extends g_2<TranscodeType>
        implements Cloneable {

    /**
     * Passes straight to the parent. RequestManager.d creates every instance this way.
     */
    public RequestBuilder(@NonNull e.f.a.c glide,
                          @NonNull h_2 requestManager,
                          @NonNull Class<TranscodeType> transcodeClass,
                          @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Overrides recast the parent's result, so chained calls keep the RequestBuilder type.
     */
    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> b(@NonNull e.f.a.p.a<?> o) {
        return (RequestBuilder<TranscodeType>) super.b(o);
    }

    /**
     * Readable name for e(). The result is cast like the overrides.
     */
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> noTransition() {
        return (RequestBuilder<TranscodeType>) super.e();
    }

    @Override
    @CheckResult
    public RequestBuilder<TranscodeType> clone() {
        return (RequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> g(@NonNull Class<?> clazz) {
        return (RequestBuilder<TranscodeType>) super.g(clazz);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> h(@NonNull e.f.a.l.k.h_2 strategy) {
        return (RequestBuilder<TranscodeType>) super.h(strategy);
    }

    /**
     * Readable name for i().
     */
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> skipCache() {
        return (RequestBuilder<TranscodeType>) super.i();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> j() {
        return (RequestBuilder<TranscodeType>) super.j();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> l(@NonNull DownsampleStrategy strategy) {
        return (RequestBuilder<TranscodeType>) super.l(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> m(@DrawableRes int resourceId) {
        return (RequestBuilder<TranscodeType>) super.m(resourceId);
    }

    /**
     * A null request is allowed. The parent's return value is dropped and this builder is
     * returned, so the call changes this instance.
     */
    @NonNull
    public RequestBuilder<TranscodeType> thumbnail(@Nullable g_2<TranscodeType> thumbnailRequest) {
        super.w0(thumbnailRequest);
        return this;
    }

    /**
     * Readable name for n(format).
     */
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> decodeFormat(@NonNull DecodeFormat format) {
        return (RequestBuilder<TranscodeType>) super.n(format);
    }


    /**
     * Sets the model on this builder and returns this, not the parent's result. Chained and
     * unchained calls therefore affect the same object.
     */
    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> E0(
            @Nullable Uri uri) {
        super.E0(uri);
        return this;
    }


    /**
     * Same pattern as E0: the model is set on this builder, which is returned.
     */
    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> F0(
            @Nullable Object model) {
        super.F0(model);
        return this;
    }

    /**
     * Same pattern as E0, for a string model.
     */
    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> G0(
            @Nullable String string) {
        super.G0(string);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> T() {
        return (RequestBuilder<TranscodeType>) super.T();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> U() {
        return (RequestBuilder<TranscodeType>) super.U();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> V() {
        return (RequestBuilder<TranscodeType>) super.V();
    }

    /**
     * The timeout is in milliseconds and is passed to Y unchanged.
     */
    @CheckResult
    @NonNull
    public RequestBuilder<TranscodeType> withTimeout(int millis) {
        return (RequestBuilder<TranscodeType>) super.Y(millis);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<TranscodeType> Z(int width, int height) {
        return (RequestBuilder<TranscodeType>) super.Z(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> a0(@DrawableRes int res) {
        return (RequestBuilder<TranscodeType>) super.a0(res);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> b0(@Nullable Drawable drawable) {
        return (RequestBuilder<TranscodeType>) super.b0(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> c0(@NonNull Priority priority) {
        return (RequestBuilder<TranscodeType>) super.c0(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> RequestBuilder<TranscodeType> g0(@NonNull e.f.a.l.e_2<Y> option,
                                                @NonNull Y value) {
        return (RequestBuilder<TranscodeType>) super.g0(option, value);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> h0(
            @NonNull e.f.a.l.c key) {
        return (RequestBuilder<TranscodeType>) super.h0(key);
    }

    /**
     * The annotation limits the multiplier to the range 0 to 1 inclusive.
     */
    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> i0(
            @FloatRange(from = 0, to = 1) float sizeMultiplier) {
        return (RequestBuilder<TranscodeType>) super.i0(sizeMultiplier);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> j0(boolean isCacheable) {
        return (RequestBuilder<TranscodeType>) super.j0(isCacheable);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> k0(
            @NonNull i_2<Bitmap> transformation) {
        return (RequestBuilder<TranscodeType>) super.k0(transformation);
    }

    /**
     * Readable varargs name for o0. All given transformations are passed on together.
     */
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> transforms(@NonNull i_2<Bitmap>... transformations) {
        return (RequestBuilder<TranscodeType>) super.o0(transformations);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> p0(boolean skip) {
        return (RequestBuilder<TranscodeType>) super.p0(skip);
    }

    /**
     * A null value is allowed. Like E0, it returns this builder instead of the parent's result.
     */
    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<TranscodeType> q0(@Nullable f_2<TranscodeType> transitionOptions) {
        super.q0(transitionOptions);
        return this;
    }

}
