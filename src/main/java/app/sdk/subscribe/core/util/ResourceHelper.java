/*
 * Looks up layout and drawable ids by name at run time in the app's own package, through
 * Resources.getIdentifier.
 */
package app.sdk.subscribe.core.util;

import android.content.Context;

/**
 * Finds the official subscribe page's resources by their built names.
 */
public class ResourceHelper {
    private final Context context;

    public ResourceHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns 0 when no resource has that name, so callers must check the result before inflating.
     */
    public int getLayoutId(String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public int getDrawableId(String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
