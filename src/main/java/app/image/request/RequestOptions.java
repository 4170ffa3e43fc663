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

import e.f.a.l.i_2;
import e.f.a.l.k.h_2;
import e.f.a.p.g_2;

/**
 * An extension of {@link g_2} that exposes all of the global options as
 * chainable methods.
 * <p>
 * <p> In almost all cases, the methods in this class are simple wrappers around methods with
 * the same names in {@link g_2} and the arguments are passed along directly without modifications.
 * </p>
 */
public final class RequestOptions extends g_2 implements Cloneable {

    /**
     * Every override calls the parent and casts its result back, so chained calls keep the
     * RequestOptions type.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions m(@DrawableRes int res) {
        return (RequestOptions) super.m(res);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions T() {
        return (RequestOptions) super.T();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions U() {
        return (RequestOptions) super.U();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions V() {
        return (RequestOptions) super.V();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions Z(int width, int height) {
        return (RequestOptions) super.Z(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions a0(@DrawableRes int res) {
        return (RequestOptions) super.a0(res);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions b0(@Nullable Drawable drawable) {
        return (RequestOptions) super.b0(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions c0(@NonNull Priority priority) {
        return (RequestOptions) super.c0(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> RequestOptions g0(@NonNull e.f.a.l.e_2<Y> option, @NonNull Y value) {
        return (RequestOptions) super.g0(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions h0(@NonNull e.f.a.l.c key) {
        return (RequestOptions) super.h0(key);
    }

    /**
     * The annotation limits the multiplier to the range 0 to 1 inclusive.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions i0(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        return (RequestOptions) super.i0(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions j0(boolean isCacheable) {
        return (RequestOptions) super.j0(isCacheable);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions k0(@NonNull i_2<Bitmap> transformation) {
        return (RequestOptions) super.k0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions p0(boolean skip) {
        return (RequestOptions) super.p0(skip);
    }

    /**
     * Merges settings from any options object of the parent type. RequestManager.x uses this to
     * turn plain options into RequestOptions.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(@NonNull e.f.a.p.a<?> o) {
        return (RequestOptions) super.b(o);
    }

    @Override
    @NonNull
    public RequestOptions d() {
        return (RequestOptions) super.d();
    }

    /**
     * A plain clone cast back to this type.
     */
    @Override
    @CheckResult
    public RequestOptions clone() {
        return (RequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions g(@NonNull Class<?> clazz) {
        return (RequestOptions) super.g(clazz);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions h(@NonNull h_2 strategy) {
        return (RequestOptions) super.h(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions j() {
        return (RequestOptions) super.j();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions l(@NonNull DownsampleStrategy strategy) {
        return (RequestOptions) super.l(strategy);
    }

    /**
     * Returns this rather than the parent's result, so callers always get this same instance back.
     */
    @Override
    @NonNull
    public RequestOptions S() {
        super.S();
        return this;
    }
}
