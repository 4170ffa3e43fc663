/*
 * Callback contract through which a received push message bean is handed to a handler.
 */
package app.notify.api;

import com.hd.wallpaper.backgrounds.push.bean.GOMessagingBean;

public interface NotificationListener {
    void handleMessage(GOMessagingBean bean);
}
