package com.hd.wallpaper.backgrounds;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.hd.wallpaper.backgrounds.home.view.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.thread.TaskDispatcher;
import app.wallpaper.db.WallpaperClickDao;
import stub.server.StubServer;

/** The home area's tests: start the home screen against the stand-in server, wait on the app. */
public class HomeTests {

    /** Starts the home screen against the stand-in server, with the given extras. */
    public static HomeActivity home(Intent extras) {
        StubServer.start();
        // A live async thread, as in a new process (an earlier test's app may have ended this one).
        TaskDispatcher.sDispatcher = null;
        // The click store opens this app's database, not one an earlier test's app left.
        WallpaperClickDao.instance = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtras(extras);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().visible().get();
    }

    /** The class (or action and data) of the next activity started, "null" when none. */
    public static String nextStarted() {
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? "null" : next.getComponent() != null ? next.getComponent().getClassName()
                : next.getAction() + " " + next.getData();
    }

    /** The first shown view of the given type under root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
