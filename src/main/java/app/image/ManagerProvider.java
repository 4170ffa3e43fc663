package app.image;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

/**
 * Hands out a manager per context or per activity. ImageLoader uses it with RequestManager as T.
 */
public interface ManagerProvider<T> {
    /**
     * Returns a {@link app.image.request.RequestManager} for a {@link android.content.Context} .
     *
     * @param context The context to use.
     */
    T getForContext(Context context);

    /**
     * Returns a {@link app.image.request.RequestManager} for a {@link FragmentActivity}.
     *
     * @param activity The activity to use.
     */

    T getForActivity(FragmentActivity activity);
}
