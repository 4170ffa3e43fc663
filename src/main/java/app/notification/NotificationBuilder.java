/*
 * Collects notification settings through public fields and setters, then turns them into a
 * platform Notification in buildNotification. It picks the small icon from manifest metadata or a
 * fallback id, and may decode a large icon from a drawable resource or from the file
 * FileDownloader last wrote. It then applies the sound, vibration and light choices to the built
 * object. Callers fill the builder first and call build last.
 */
package app.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import androidx.core.app.NotificationCompat;

import app.download.FileDownloader;
import app.util.AppUtils;

import java.io.File;

public class NotificationBuilder {

    public Context context;
    public CharSequence title, contentText;
    public PendingIntent contentIntent;
    public PendingIntent deleteIntent;
    public boolean soundEnabled = false;
    public boolean vibrateEnabled = false;
    public boolean lightsEnabled = false;

    /**
     * Manifest meta-data names looked up on API 21+; both must resolve to a nonzero resource id
     * for the metadata icon and color to replace defaultSmallIcon.
     */
    public String defaultIconKey = "com.google.firebase.messaging.default_notification_icon";
    public String defaultColorKey = "com.google.firebase.messaging.default_notification_color";

    // -101: use the downloaded image file as large icon
    public int largeIconRes;

    public int getLargeIconRes() {
        return largeIconRes;
    }

    public void setLargeIconRes(int largeIconRes) {
        this.largeIconRes = largeIconRes;
    }

    /**
     * Fallback small icon resource; an int field defaults to 0, so callers set it before building.
     */
    public int defaultSmallIcon;

    public NotificationBuilder(Context context) {
        this.context = context;
    }

    // the ticker always shows the title, see buildNotification
    public NotificationBuilder setTicker2(CharSequence ticker) {
        // The argument is not stored; returning this only keeps the call chain in
        // NotificationHelper going.
        return this;
    }

    public NotificationBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public NotificationBuilder setContentText2(CharSequence contentText) {
        this.contentText = contentText;
        return this;
    }

    public NotificationBuilder setContentIntent2(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
        return this;
    }

    public NotificationBuilder setDeleteIntent2(PendingIntent deleteIntent) {
        this.deleteIntent = deleteIntent;
        return this;
    }

    /**
     * Unlike the other setters, the three flag setters return void, so a call chain must end at
     * them.
     */
    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public void setVibrateEnabled(boolean vibrateEnabled) {
        this.vibrateEnabled = vibrateEnabled;
    }

    public void setLightsEnabled(boolean lightsEnabled) {
        this.lightsEnabled = lightsEnabled;
    }

    public NotificationBuilder setDefaultSmallIcon(int defaultSmallIcon) {
        this.defaultSmallIcon = defaultSmallIcon;
        return this;
    }


    /**
     * The context argument is used for the metadata lookups and the color resource, while the
     * compat builder, display metrics and large-icon resource use the context given to the
     * constructor.
     */
    public Notification build(Context context) {
        return buildNotification(context);
    }

    public final Notification buildNotification(Context context) {
        // The channel id comes from NotificationHelper, so on API 26+ the channel it names has to
        // exist when notify is called; auto-cancel removes the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, NotificationHelper.getChannelId())
                .setContentTitle(title)
                .setTicker(title)
                .setContentText(contentText)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setOngoing(false)
                .setContentIntent(contentIntent)
                .setDeleteIntent(deleteIntent);

        if (Build.VERSION.SDK_INT >= 21) {
            int iconResourceId = AppUtils.getMetaDataResId(context, defaultIconKey);
            int colorResourceId = AppUtils.getMetaDataResId(context, defaultColorKey);
            // Metadata is applied only when both entries resolve; if either lookup returns 0,
            // neither is used, so the icon is never tinted with a missing color.
            if (iconResourceId == 0 || colorResourceId == 0) {
                builder.setSmallIcon(defaultSmallIcon);
            } else {
                builder.setSmallIcon(iconResourceId);
                builder.setColor(context.getResources().getColor(colorResourceId));
            }
        } else {
            builder.setSmallIcon(defaultSmallIcon);
        }

        // -101 reads FileDownloader.filePath, the shared path of the last download; any positive
        // value is treated as a drawable id; 0 and other negatives keep only the small icon.
        if (getLargeIconRes() == -101) {
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                String path = FileDownloader.filePath;
                if ((new File(path).exists())) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A bounds-only decode fills outWidth and outHeight without allocating pixels,
                    // and calculateInSampleSize needs both values before the real decode.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);

                    DisplayMetrics displayMetrics = new DisplayMetrics();

                    displayMetrics = this.context.getApplicationContext().getResources().getDisplayMetrics();
                    // max large icon size for android system is 64DP
                    int reqSize = 64 * displayMetrics.densityDpi / 160;
                    // At densityDpi 480, reqSize is 64*480/160 = 192 px, so a 1000x600 image gets
                    // a sample size of 6.
                    options.inSampleSize = calculateInSampleSize(options, reqSize, reqSize);
                    options.inJustDecodeBounds = false;
                    // BitmapFactory returns null when the file cannot be decoded, and the
                    // notification then has no large icon.
                    builder.setLargeIcon(
                            BitmapFactory.decodeFile(path, options)
                    );

                }
            }
        } else if (getLargeIconRes() > 0) {

            // A positive resource id also replaces the small icon chosen above.
            builder.setSmallIcon(getLargeIconRes());
            builder.setLargeIcon(BitmapFactory.decodeResource(this.context.getResources(), getLargeIconRes()));
        }
        // The sound, vibrate and light fields are changed on the built Notification itself, after
        // the compat builder has filled it.
        Notification notification = builder.build();

        if (soundEnabled) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        } else {
            // Sound and vibrate are cleared when disabled; on API 26+ the channel's own settings
            // decide these instead.
            notification.sound = null;
        }

        if (vibrateEnabled) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        } else {
            notification.vibrate = null;
        }

        if (lightsEnabled) {
            // The LED blinks blue, 300 ms on and 300 ms off; FLAG_SHOW_LIGHTS is what asks the
            // system to use these LED values.
            notification.ledARGB = Color.BLUE;
            notification.ledOnMS = 300;
            notification.ledOffMS = 300;
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            notification.defaults |= Notification.DEFAULT_LIGHTS;
        }

        return notification;
    }

    /**
     * Raises the divisor one step at a time, not in powers of two, until the width fits, then
     * keeps raising it from there until the height fits. For 1000x600 with 192, the width loop
     * stops at 6, and the height loop keeps 6 because 600/6 = 100 already fits. Bounds of 0 from a
     * failed decode leave it at 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        while (width / inSampleSize > reqWidth) {
            inSampleSize++;
        }

        while (height / inSampleSize > reqHeight) {
            inSampleSize++;
        }

        return inSampleSize;
    }
}
