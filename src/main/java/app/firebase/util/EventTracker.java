/*
 * Each track method builds a '||'-separated record, and upload prefixes it with push_event before
 * passing it to StatisticsManager. For example, trackTopic with topic news, action add and a null
 * extra uploads push_event||topic||news||add|| with an empty last field.
 */
package app.firebase.util;

import android.content.Context;

import com.cs.statistic.StatisticsManager;

/** Push events (click, token, topic change) sent as statistics records. */
public class EventTracker {

    public static void trackClick(Context context, String messageId) {
        upload(context, "click||" + messageId);
    }

    public static void trackToken(Context context, String token) {
        upload(context, "token||" + token);
    }

    public static void trackTopic(Context context, String topic, String action, String extra) {
        upload(context, "topic||" + topic + "||" + action + "||" + (extra == null ? "" : extra));
    }

    /**
     * If StatisticsManager.getInstance returns null, the event is dropped silently.
     */
    static void upload(Context context, String event) {
        StatisticsManager manager = StatisticsManager.getInstance(context);
        if (manager != null) {
            manager.upLoadStaticData("push_event||" + event);
        }
    }
}
