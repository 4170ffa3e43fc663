/*
 * Provides two view lookups: a depth-first, pre-order search for the first view in a tree, root
 * included, that is an instance of a given class; and the first child of an activity's content
 * frame.
 */
package app.util2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    public static final <T> T findViewByType(View root, Class<T> clazz) {
        if (root == null || clazz == null) {
            return null;
        }

        if (clazz.isInstance(root)) {
            return (T) root;
        }

        if (root instanceof ViewGroup) {
            ViewGroup rootGroup = (ViewGroup) root;
            for (int i = 0; i < rootGroup.getChildCount(); ++i) {
                View src = rootGroup.getChildAt(i);
                // Searches each child's whole subtree before moving to the next sibling, so a deep
                // match in an earlier child wins over a shallow match in a later one.
                T result = findViewByType(src, clazz);
                if (result != null) {
                    return result;
                }
            }
        }

        return null;
    }

    public static final View getContentView(Activity activity) {
        if (activity != null) {
            ViewGroup contentRootView = activity.findViewById(android.R.id.content);
            // getChildAt returns null when nothing has been set as content yet.
            return contentRootView.getChildAt(0);
        }
        return null;
    }

}
