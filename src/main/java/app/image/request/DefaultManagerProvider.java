package app.image.request;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.image.ManagerProvider;

/**
 * Retrieves a {@link app.image.request.RequestManager} ,associated with a
 * particular {@link Context} or {@link FragmentActivity}.
 */
public class DefaultManagerProvider<T> implements ManagerProvider<T> {
    /**
     * Unchecked cast. If T is not a supertype of RequestManager, the failure shows up at the
     * caller's use site.
     */
    @Override
    public T getForContext(Context context) {
        return (T) RequestManagers.getManagerFromContext(context);
    }

    /**
     * Same unchecked cast as getForContext.
     */
    @Override
    public T getForActivity(FragmentActivity activity) {
        return (T) RequestManagers.getManagerFromActivity(activity);
    }
}
