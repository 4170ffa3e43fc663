/*
 * Turns a PushMessage into a posted notification. showMessage picks the notification id and copies
 * the title, text and sound, vibrate and light flags into a NotificationBuilder. It then chooses
 * the tap target from the message function, wraps tap and dismiss in PendingIntents for
 * ClickService and DeleteService, and posts. For show type "2" with a web picture, the
 * FileDownloader callbacks post instead, after setting the large icon. sendNotification makes sure
 * the channel exists on API 26+, calls notify and reports a protocol 27 show or disabled event;
 * notificationId, channelId and channel are static state shared by every call.
 */
package app.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.base.firebasesdk.notification.ClickService;
import com.base.firebasesdk.notification.DeleteService;

import app.download.FileDownloader;
import app.download.listener.DownloadListener;
import app.message.PushMessage;
import app.statistic.StatisticsReporter;
import app.util.AppUtils;
import app.util.ConnectionUtils;
import app.subscribe.log.Logger;
import app.util.StorageUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationHelper {

    /**
     * Starting id; each numeric message id overwrites it and other ids add one to it, so a
     * repeated numeric id replaces the earlier notification.
     */
    public static int notificationId = 1234;
    /**
     * Neither field is assigned in this class; an empty channelId makes getChannelId return a
     * fixed fallback, and a non-null channel is registered as given by createChannel.
     */
    public static String channelId;
    public static NotificationChannel channel;


    //通知显示
    public static void showNotification(final NotificationBuilder builder, final Context context, final PushMessage message) {
        sendNotification(builder, context, message);
    }

    /**
     * Both NotificationBuilder and createChannel call this, so they agree on the id, including the
     * fallback.
     */
    public static String getChannelId() {
        if (TextUtils.isEmpty(channelId)) {
            return "default_channel_id";
        }
        return channelId;
    }

    public static void sendNotification(NotificationBuilder builder, Context context, PushMessage message) {
        // The notification is built before the channel check, because the channel only has to
        // exist when notify is called.
        Notification notification = builder.build(context);
        NotificationManager systemService = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (systemService != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createChannel(systemService);
            }
            systemService.notify(notificationId, notification);
        }
        // The report shows whether the user has turned notifications off, not whether notify
        // succeeded; it is sent even when the NotificationManager is null.
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            StatisticsReporter.reportProtocol27(context, message.getMessageId(), "firebase_show", "");//通知上报
        } else {
            StatisticsReporter.reportProtocol27(context, message.getMessageId(), "firebase_disable", "");//通知上报
        }

    }

    public static void showMessage(final Context context, final PushMessage message) {
        try {
            // A numeric message id becomes the notification id; otherwise the previous id plus one
            // is used, so after "42" a message "abc" gets 43. A null id also lands in the catch.
            notificationId = Integer.parseInt(message.getMessageId());
        } catch (NumberFormatException e) {
            notificationId++;
        }
        final NotificationBuilder builder = new NotificationBuilder(context);
        // setLightsEnabled returns void, so the chain ends there and the other two flags are set
        // by separate statements.
        builder
                .setTicker2(message.getTitle())
                .setTitle(message.getTitle())
                .setContentText2(message.getContent())
                .setLightsEnabled(message.isLightsEnabled());//是否支持呼吸灯
        builder.setSoundEnabled(message.isSoundEnabled());//是否支持声音
        builder.setVibrateEnabled(message.isVibrateEnabled());//是否支持震动
        // Set only when a download actually starts; it decides at the end whether posting is left
        // to the download callbacks.
        boolean picPending = false;
        // Type "1" uses the app icon only, type "2" also tries a picture, and any other type keeps
        // the builder's field defaults.
        switch (message.getShowType()) {
            case "1":
                builder.setLargeIconRes(0);
                builder.setDefaultSmallIcon(AppUtils.getAppIconRes(context));
                break;
            case "2":
                builder.setLargeIconRes(0);
                builder.setDefaultSmallIcon(AppUtils.getAppIconRes(context));
                if (message.getPicUrl() != null) {
                    // contains, not startsWith, is checked, so a string with either scheme
                    // anywhere in it goes to the downloader.
                    if (message.getPicUrl().contains("http://") || message.getPicUrl().contains("https://")) {
                        // Without external storage or a network, no download starts, picPending
                        // stays false and the notification is posted at once without a picture.
                        if (StorageUtils.isExternalStorageAvailable() && ConnectionUtils.isNetworkAvailable(context)) {
                            picPending = true;
                            FileDownloader.download(message.getPicUrl(), new DownloadListener() {
                                @Override
                                public void onFinish(int respond) {

                                    // -101 makes the builder read the file at
                                    // FileDownloader.filePath; showNotification goes through
                                    // sendNotification, so the channel check and the show report
                                    // happen here too.
                                    builder.setLargeIconRes(-101);
                                    builder.setDefaultSmallIcon(AppUtils.getAppIconRes(context));
                                    showNotification(builder, context, message);
                                    Logger.debug("downLoadFinish");
                                }

                                @Override
                                public void onException(Exception exception) {
                                    // A failed download or a wrong content type still shows the
                                    // message, only without the large icon.
                                    builder.setLargeIconRes(0);
                                    builder.setDefaultSmallIcon(AppUtils.getAppIconRes(context));
                                    showNotification(builder, context, message);
                                    Logger.debug("downLoadError,excepiton");
                                }

                                @Override
                                public void onTypeError(int responseCode) {
                                    builder.setLargeIconRes(0);
                                    builder.setDefaultSmallIcon(AppUtils.getAppIconRes(context));
                                    showNotification(builder, context, message);
                                    Logger.debug("downLoadError,type");
                                }
                            });
                        }

                    } else {
                        // Url中包含有不是url的错误请求，走直接显示。
                        builder.setLargeIconRes(0);
                        builder.setDefaultSmallIcon(AppUtils.getAppIconRes(context));
                    }
                }
                break;
            default:
                break;

        }


        Intent intent = null;
        // Function 2 opens a link, function 1 opens a class of this app by name, and any other
        // number opens the app's launch activity.
        switch (message.getFunction().getNumber()) {

            case 2:
                if (TextUtils.isEmpty(message.getFunction().getUrl())) {
                    intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                } else if (message.getFunction().getUrl().startsWith("https://play.google.com/store/apps/details?")) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(message.getFunction().getUrl().replace("https://play.google.com/store/apps/details", "market://details")));
                    if (intent.resolveActivity(context.getPackageManager()) == null) {
                        intent.setData(Uri.parse(message.getFunction().getUrl()));
                    }
                } else {
                    // add the scheme when the url has none
                    if (!message.getFunction().getUrl().contains("https://") && !
                            message.getFunction().getUrl().contains("http://")) {
                        String url = "https://" + message.getFunction().getUrl();
                        message.getFunction().setUrl(url);
                    }
                    Uri uri = Uri.parse(message.getFunction().getUrl());
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                }
                break;
            case 1:

                if (TextUtils.isEmpty(message.getFunction().getUrl())) {
                    intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                } else {
                    intent = new Intent();

                    // Extras is parsed as a JSON array of objects with "key" and "value", each
                    // stored as a String extra. An entry that is not an object, or a parse error,
                    // stops the loop, keeps the pairs read so far and is only printed.
                    if (!TextUtils.isEmpty(message.getFunction().getExtras())) {
                        Bundle bundle = new Bundle();
                        try {
                            JSONArray jsonArray = new JSONArray(message.getFunction().getExtras());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                String key = jsonObject.optString("key");
                                String value = jsonObject.optString("value");
                                bundle.putString(key, value);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        intent.putExtras(bundle);
                    }
                    if (!TextUtils.isEmpty(message.getFunction().getUrl())) {
                        // In this case the url field holds a class name inside this package, not a
                        // web address.
                        intent.setClassName(context.getPackageName(), message.getFunction().getUrl());
                    }
                }
                break;
            default:
                intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                break;
        }
        // setFlags replaces any flags the chosen intent already had, leaving only NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//点击跳转intent

        Intent clickIntent = new Intent(context, ClickService.class);
        // The tap target travels inside the service intent. The message id goes under "messageId"
        // here but under "messageid" in the delete intent, so each service reads its own key.
        clickIntent.putExtra("messageId", message.getMessageId());
        clickIntent.putExtra("clickIntent", intent);
        // The current time cast to int is the request code, so messages built at different moments
        // get separate PendingIntents instead of one updated by FLAG_UPDATE_CURRENT.
        PendingIntent contentIntent = PendingIntent.getService(context, (int) System.currentTimeMillis(), clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent2(contentIntent);

        Intent deleteIntent = new Intent(context, DeleteService.class);
        deleteIntent.putExtra("messageid", message.getMessageId());
        PendingIntent deletePendingIntent = PendingIntent.getService(context, (int) System.currentTimeMillis(), deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setDeleteIntent2(deletePendingIntent);

        // type "2" with a picture download is shown by the download callbacks
        if (!message.getShowType().equals("2") || !picPending) {
            sendNotification(builder, context, message);
        }

    }


    /**
     * Returns early when a channel with this id is already registered, so settings of an existing
     * channel are never changed here. A preset channel object is registered as it is. Otherwise a
     * channel is created with default importance, lights, the vibration pattern 100/100/200 ms, a
     * hidden lock screen entry and the request to bypass Do Not Disturb.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void createChannel(NotificationManager notificationManager) {
        if (notificationManager.getNotificationChannel(getChannelId()) != null) {
            return;
        }
        if (channel != null) {
            notificationManager.createNotificationChannel(channel);
            return;
        }
        String channelName = "notification";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel notificationChannel;

        notificationChannel = new NotificationChannel(getChannelId(), channelName, importance);
        notificationChannel.enableLights(true);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        notificationChannel.setLightColor(Color.GREEN);
        notificationChannel.canShowBadge();
        notificationChannel.enableVibration(true);
        notificationChannel.getAudioAttributes();
        notificationChannel.setBypassDnd(true);
        notificationChannel.setVibrationPattern(new long[]{100, 100, 200});
        notificationChannel.shouldShowLights();

        notificationManager.createNotificationChannel(notificationChannel);
    }


}
