/*
 * Single lazily created entry point that hands out request managers through its ManagerProvider
 * and builds resource URIs for drawables. The static with methods both go through getInstance, so
 * the provider is created on first use.
 */
package app.image;

import android.content.ContentResolver;
import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.image.request.DefaultManagerProvider;
import app.image.request.RequestManager;

public class ImageLoader {
    /**
     * volatile keeps the double-checked creation in getInstance from handing other threads a
     * partly built object.
     */
    public static volatile ImageLoader instance;
    public ManagerProvider<RequestManager> provider;

    public ImageLoader() {
        provider = new DefaultManagerProvider<>();
    }

    public static ImageLoader getInstance() {
        if (null == instance) {
            synchronized (ImageLoader.class) {
                if (null == instance) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public static RequestManager withContext(Context context) {
        return getInstance().provider.getForContext(context);
    }

    public static RequestManager withActivity(FragmentActivity activity) {
        return getInstance().provider.getForActivity(activity);
    }

    public static String getResourceUri(@NonNull Context context, @DrawableRes int resourceId) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resourceId;
    }
}
