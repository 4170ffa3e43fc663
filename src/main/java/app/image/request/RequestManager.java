package app.image.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.image.h_2;
import e.f.a.m.m_2;
import e.f.a.p.g_2;

import java.io.File;

/**
 * Manager whose builders and options are the subclasses in this package.
 */
public class RequestManager extends h_2 {

    public RequestManager(@NonNull e.f.a.c glide, @NonNull e.f.a.m.h_2 lifecycle, @NonNull m_2 treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * @param resourceClass The type of resource to decode.
     * @param <ResourceType> The type of the resource to decode.
     * @return a new {@link app.image.request.RequestBuilder} that can be used
     * to load a resource of the given class.
     * @see #m()
     * @see #f()
     * @see #k()
     */
    @NonNull
    @CheckResult
    @Override
    public <ResourceType> RequestBuilder<ResourceType> d(
            @NonNull Class<ResourceType> resourceClass) {
        // Creates the subclass, so every builder made through d is a RequestBuilder. The parent's
        // a and b fields are passed through.
        return new RequestBuilder<>(a, this, resourceClass, b);
    }

    /**
     * @return a new {@link app.image.request.RequestBuilder} that can be used
     * to load {@link Bitmap}s.
     * @see #m()
     * @see #k()
     * @see #d(Class)
     */
    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<Bitmap> f() {
        // This cast succeeds only if the parent's f() yields a builder created by d() above.
        return (RequestBuilder<Bitmap>) super.f();
    }


    /**
     * @return a new {@link app.image.request.RequestBuilder} that can be used
     * to load {@link Drawable}s.
     * @see #m()
     * @see #f()
     * @see #d(Class)
     */
    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<Drawable> k() {
        // This cast succeeds only if the parent's k() yields a builder created by d() above.
        return (RequestBuilder<Drawable>) super.k();
    }


    /**
     * @return a new {@link app.image.request.RequestBuilder} that can be used
     * to load {@link File}s.
     * @see #f()
     * @see #k()
     * @see #d(Class)
     */
    @NonNull
    @CheckResult
    public RequestBuilder<File> asFile() {
        // Readable name for m(), typed to File.
        return (RequestBuilder<File>) super.m();
    }


    /**
     * Readable name for q(uri). A null URI is allowed.
     */
    @NonNull
    @CheckResult
    public RequestBuilder<Drawable> loadUri(@Nullable Uri uri) {
        return (RequestBuilder<Drawable>) super.q(uri);
    }

    /**
     * Readable name for r(model).
     */
    @NonNull
    @CheckResult
    public RequestBuilder<Drawable> loadObject(@Nullable Object model) {
        return (RequestBuilder<Drawable>) super.r(model);
    }

    /**
     * Readable name for s(string).
     */
    @NonNull
    @CheckResult
    public RequestBuilder<Drawable> loadString(@Nullable String string) {
        return (RequestBuilder<Drawable>) super.s(string);
    }

    /**
     * Plain options are merged into a fresh RequestOptions before going up. The parent therefore
     * only ever receives RequestOptions from here.
     */
    @Override
    public void x(@NonNull g_2 requestOptions) {
        if (requestOptions instanceof RequestOptions){
            super.x(requestOptions);
        }else{
            super.x(new RequestOptions().b(requestOptions));
        }
    }


}
