/*
 * Keeps one broadcast receiver for the system's close-dialogs broadcast attached to whichever
 * activity is in front. Each resume hands the activity to the receiver and registers it with that
 * activity. Each stop clears the tracked activity and, one second later on a background task,
 * unregisters the receiver unless that same activity has been resumed again in the meantime.
 */
package app.launcher.reward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.hd.wallpaper.backgrounds.HomeMenuBtnListener;

import app.module.lib.framework.base.BaseActivityLifecycle;
import app.thread.TaskDispatcher;

public class HomeButtonCallbacks extends BaseActivityLifecycle {
    public HomeMenuBtnListener homeButtonReceiver = new HomeMenuBtnListener();
    public IntentFilter closeDialogFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private volatile Activity resumedActivity;

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        homeButtonReceiver.setActivityName(activity);
        resumedActivity = activity;
        activity.registerReceiver(homeButtonReceiver, closeDialogFilter, Context.RECEIVER_EXPORTED);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        if (resumedActivity == activity) {
            resumedActivity = null;
        }

        TaskDispatcher.getInstance().postAsyncDelayed(() -> {
            // If the activity came back within the delay it still needs the receiver, so
            // unregistering is skipped; Android throws IllegalArgumentException for a receiver
            // that is not registered, which is swallowed below.
            if (resumedActivity == activity) {
                return;
            }
            try {
                activity.unregisterReceiver(homeButtonReceiver);
            } catch (IllegalArgumentException e) {
                // Ignore and do nothing.
            }
        }, 1000L);
    }
}
