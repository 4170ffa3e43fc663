package app.image.request;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

/**
 * Static lookups. Each result is cast to RequestManager, so a different returned type fails with
 * ClassCastException.
 */
public final class RequestManagers {

    /**
     * Returns a {@link RequestManager}for a {@link Context} .
     *
     * @param context The context to use
     */
    @NonNull
    public static RequestManager getManagerFromContext(@NonNull Context context) {
        return (RequestManager) com.bumptech.glide.Glide.with(context);
    }

    /**
     * Returns a {@link RequestManager}for a {@link FragmentActivity}.
     *
     * @param activity The activity to use
     */
    @NonNull
    public static RequestManager getManagerFromActivity(@NonNull FragmentActivity activity) {
        return (RequestManager) com.bumptech.glide.Glide.with(activity);
    }
}
