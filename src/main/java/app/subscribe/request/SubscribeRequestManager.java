package app.subscribe.request;

import android.content.Context;

import app.subscribe.log.Logger;

/**
 * Started when a 634 config with ad business ids arrives. The follow-up request goes to the
 * maker's ad-business server, which this app has no address for, so the start is only logged.
 */
public class SubscribeRequestManager {
    private static SubscribeRequestManager instance;

    public static synchronized SubscribeRequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new SubscribeRequestManager();
        }
        return instance;
    }

    public void startRequest() {
        Logger.info("SubscribeRequestManager startRequest: no ad-business server configured");
    }
}
