/*
 * Supplies Glide's RequestManagerRetriever with the app's own RequestManager type, passing the
 * Glide instance, lifecycle, tree node and context straight to its constructor. Because build
 * overrides Glide's factory method, that RequestManager must be a subtype of Glide's.
 */
package lib.image;

import android.content.Context;

import androidx.annotation.NonNull;

import app.image.request.RequestManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * 创建请求工厂
 */
public final class EngineFactory implements RequestManagerRetriever.RequestManagerFactory {

    @NonNull
    @Override
    public RequestManager build(
            @NonNull Glide imageLoader,
            @NonNull Lifecycle lifecycle,
            @NonNull RequestManagerTreeNode treeNode,
            @NonNull Context context) {
        return new RequestManager(imageLoader, lifecycle, treeNode, context);
    }
}
