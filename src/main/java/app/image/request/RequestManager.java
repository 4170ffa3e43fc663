package app.image.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.io.File;

/**
 * Manager whose builders and options are the subclasses in this package.
 */
public class RequestManager extends com.bumptech.glide.RequestManager {

    public RequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * @param resourceClass The type of resource to decode.
     * @param <ResourceType> The type of the resource to decode.
     * @return a new {@link app.image.request.RequestBuilder} that can be used
     * to load a resource of the given class.
     * @see #asFile()
     * @see #asBitmap()
     * @see #asDrawable()
     */
    @NonNull
    @CheckResult
    @Override
    public <ResourceType> RequestBuilder<ResourceType> as(
            @NonNull Class<ResourceType> resourceClass) {
        // Creates the subclass, so every builder made through as is a RequestBuilder. The parent's
        // glide and context fields are passed through.
        return new RequestBuilder<>(glide, this, resourceClass, context);
    }

    /**
     * @return a new {@link app.image.request.RequestBuilder} that can be used
     * to load {@link Bitmap}s.
     * @see #asFile()
     * @see #asDrawable()
     * @see #as(Class)
     */
    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<Bitmap> asBitmap() {
        // This cast succeeds only if the parent's asBitmap() yields a builder created by as() above.
        return (RequestBuilder<Bitmap>) super.asBitmap();
    }


    /**
     * @return a new {@link app.image.request.RequestBuilder} that can be used
     * to load {@link Drawable}s.
     * @see #asFile()
     * @see #asBitmap()
     * @see #as(Class)
     */
    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<Drawable> asDrawable() {
        // This cast succeeds only if the parent's asDrawable() yields a builder created by as() above.
        return (RequestBuilder<Drawable>) super.asDrawable();
    }


    /**
     * @return a new {@link app.image.request.RequestBuilder} that can be used
     * to load {@link File}s.
     * @see #asBitmap()
     * @see #asDrawable()
     * @see #as(Class)
     */
    @NonNull
    @CheckResult
    public RequestBuilder<File> asFile() {
        // Typed to File.
        return (RequestBuilder<File>) super.asFile();
    }


    /**
     * A null URI is allowed.
     */
    @NonNull
    @CheckResult
    public RequestBuilder<Drawable> load(@Nullable Uri uri) {
        return (RequestBuilder<Drawable>) super.load(uri);
    }

    /**
     * Any model.
     */
    @NonNull
    @CheckResult
    public RequestBuilder<Drawable> load(@Nullable Object model) {
        return (RequestBuilder<Drawable>) super.load(model);
    }

    /**
     * A string model.
     */
    @NonNull
    @CheckResult
    public RequestBuilder<Drawable> load(@Nullable String string) {
        return (RequestBuilder<Drawable>) super.load(string);
    }

    /**
     * Plain options are merged into a fresh RequestOptions before going up. The parent therefore
     * only ever receives RequestOptions from here.
     */
    @Override
    public void setRequestOptions(@NonNull com.bumptech.glide.request.RequestOptions requestOptions) {
        if (requestOptions instanceof RequestOptions){
            super.setRequestOptions(requestOptions);
        }else{
            super.setRequestOptions(new RequestOptions().apply(requestOptions));
        }
    }


}
