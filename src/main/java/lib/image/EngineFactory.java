package lib.image;

import android.content.Context;

import androidx.annotation.NonNull;

import app.image.request.RequestManager;
import lib.image.manager.LoaderLifecycle;
import lib.image.manager.RequestManagerProvider;
import lib.image.manager.RequestTreeNode;

/**
 * 创建请求工厂
 */
public final class EngineFactory implements RequestManagerProvider.Factory {

    /**
     * Builds an app.image RequestManager from the given loader, lifecycle, tree node and context.
     * Every call returns a new instance.
     */
    @NonNull
    @Override
    public ImageRequestManager create(
            @NonNull ImageLoader imageLoader,
            @NonNull LoaderLifecycle lifecycle,
            @NonNull RequestTreeNode treeNode,
            @NonNull Context context) {
        return new RequestManager(imageLoader, lifecycle, treeNode, context);
    }
}
