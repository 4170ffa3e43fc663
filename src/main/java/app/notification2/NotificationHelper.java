/*
 * Builds and posts push notifications from a GOMessagingBean and starts activities from its intent
 * data. showNotification attaches two one-shot broadcast PendingIntents to
 * NotificationMessageReceiver carrying the bean, with type 1 for a tap and 2 for a dismissal.
 * launchAction, separately, builds either a URL view intent or an in-app class intent from the
 * bean and starts it in a new task. The report methods pass a message id, with the application
 * context, to FirebaseSdk through StatisticsReporter.
 */
package app.notification2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.hd.wallpaper.backgrounds.R;
import com.hd.wallpaper.backgrounds.push.bean.GOMessagingBean;
import com.hd.wallpaper.backgrounds.push.view.NotificationMessageReceiver;
import com.torvetec.module.framework.base.BaseApplication;

import app.firebase.FirebaseSdk;
import app.notify.impl.NotificationManagerImpl;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationHelper {

    /**
     * bean.getIntentBean().getType() picks the mode. 2 opens a URL, 1 opens an activity class in this app, and any
     * other value starts nothing. An empty a() in either mode opens the app's launch screen.
     */
    public static void launchAction(final Context context, final GOMessagingBean bean) {
        Intent intent = null;
        // Read once; in the URL mode it may be rewritten both locally and in the bean below.
        String webUrl = bean.getIntentBean().getAction();
        if (2 == bean.getIntentBean().getType()) {
            if (TextUtils.isEmpty(webUrl)) {
                // With no URL, the app's own launch intent is used.
                intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            } else if (webUrl.startsWith("https://play.google.com/store/apps/details?")) {
                intent = new Intent(Intent.ACTION_VIEW);
                String schemaUrl = webUrl.replace("https://play.google.com/store/apps/details",
                        "market://details");
                intent.setData(Uri.parse(schemaUrl));
                // If no installed activity handles the market scheme, the original https URL is
                // used instead.
                if (intent.resolveActivity(context.getPackageManager()) == null) {
                    intent.setData(Uri.parse(webUrl));
                }
            } else {
                if (!webUrl.contains("https://") && !webUrl.contains("http://")) {
                    //调整Url
                    webUrl = "https://" + webUrl;
                    bean.getIntentBean().setAction(webUrl);
                }
                Uri uri = Uri.parse(webUrl);
                intent = new Intent(Intent.ACTION_VIEW, uri);
            }
        } else if (1 == bean.getIntentBean().getType()) {
            if (TextUtils.isEmpty(bean.getIntentBean().getAction())) {
                intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            } else {
                intent = new Intent();
                // The bundle text must be a JSON array of objects with key and value fields, each
                // put as a string extra; a missing field gives an empty string through optString.
                if (!TextUtils.isEmpty(bean.getIntentBean().getBundle())) {
                    Bundle bundle = new Bundle();
                    try {
                        JSONArray array = new JSONArray(bean.getIntentBean().getBundle());
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject keyValue = array.optJSONObject(i);
                            bundle.putString(keyValue.optString("key"), keyValue.optString("value"));
                        }
                    } catch (Exception e) {
                        // A parse failure is only logged; pairs read before it stay in the bundle,
                        // which is still attached.
                        e.printStackTrace();
                    }
                    intent.putExtras(bundle);
                }

                if (!TextUtils.isEmpty(bean.getIntentBean().getAction())) {
                    // The action is taken as a fully qualified class name inside this app's
                    // package.
                    intent.setClassName(context.getPackageName(), bean.getIntentBean().getAction());
                }
            }

        }
        if (intent != null) {
            try {
                // NEW_TASK is needed because the context passed in may not be an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                // Any start failure, such as an unknown class name, falls back to the app's launch
                // screen.
                context.startActivity(
                        context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
            }
        }
    }

    /**
     * Returns a one-shot, immutable broadcast PendingIntent carrying the bean under extra_bean and
     * the type under extra_intent_type; the int cast keeps only the low 32 bits of the time, so
     * the request code differs between calls made at different milliseconds.
     */
    public static PendingIntent createPendingIntent(Context context, GOMessagingBean bean, int extraIntentType) {
        Intent intent = new Intent(context, NotificationMessageReceiver.class)
                .putExtra("extra_bean", bean)
                .putExtra("extra_intent_type", extraIntentType);
        // the intent type is added so that the content and delete intents never share a request code
        return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis() + extraIntentType,
                intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Posts on the default channel with auto-cancel, the default sound, vibration and lights, a
     * type 1 tap intent and a type 2 delete intent.
     */
    public static void showNotification(Context context, GOMessagingBean bean, Bitmap bitmap) {
        String messageId = bean.getId();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                "default")
                .setSmallIcon(R.mipmap.app_icon)
                .setLargeIcon(bitmap)
                .setContentTitle(bean.getTitle())
                .setContentText(bean.getContent())
                .setShowWhen(true)
                .setWhen(System.currentTimeMillis())//time
                .setAutoCancel(true)//点击一次后就消失了
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(createPendingIntent(context, bean, 1))
                .setDeleteIntent(createPendingIntent(context, bean, 2));

        NotificationManagerCompat manager = NotificationManagerImpl.getNotificationManager(context);
        // The message id doubles as the notification id, so it must parse as an int: a repeated id
        // replaces the earlier notification, and a non-numeric id throws NumberFormatException
        // before anything is shown.
        manager.notify(Integer.parseInt(messageId), builder.build());
    }

    /**
     * 点击统计
     */
    public static void reportOpen(String messageId) {
        StatisticsReporter.logOpen(messageId);
    }

    /**
     * 关闭统计,主动删除
     */
    public static void reportClose(String messageId) {
        StatisticsReporter.logClose(messageId);
    }

    /**
     * Reports, against the given message id, whether this app's notifications are enabled at the
     * moment of the call.
     */
    public static void reportNotificationState(Context context, String messageId) {
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            StatisticsReporter.logEnabled(messageId);
        } else {
            StatisticsReporter.logDisabled(messageId);
        }
    }

    /**
     * Each method passes the application context from BaseApplication and the message id to a
     * single FirebaseSdk call.
     */
    public static class StatisticsReporter {

        public static void logOpen(String messageId) {
            FirebaseSdk.onMessageClear(BaseApplication.getApplication(), messageId);

        }

        public static void logClose(String messageId) {
            FirebaseSdk.onMessageClick(BaseApplication.getApplication(), messageId);
        }


        public static void logDisabled(String messageId) {
            FirebaseSdk.onMessageForbidden(BaseApplication.getApplication(), messageId);
        }

        public static void logEnabled(String messageId) {
            FirebaseSdk.onMessageShow(BaseApplication.getApplication(), messageId);
        }
    }

}
