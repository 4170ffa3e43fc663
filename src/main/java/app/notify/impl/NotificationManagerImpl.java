/*
 * Returns a compat notification manager after making sure the default channel exists on Android 8
 * and later, where a notification posted to a missing channel is not shown.
 */
package app.notify.impl;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.hd.wallpaper.backgrounds.R;

/** The notification manager for push messages, with their channel "default" in place. */
public class NotificationManagerImpl {

    public static final String CHANNEL_ID = "default";

    public static NotificationManagerCompat getNotificationManager(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created only when absent, named after the app and set to default
            // importance, so an existing channel keeps the settings the user gave it.
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        return NotificationManagerCompat.from(context);
    }
}
