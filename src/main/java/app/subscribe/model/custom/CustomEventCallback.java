package app.subscribe.model.custom;

import android.app.Activity;

import com.cs.bd.subscribe.client.custom.ExitStatus;
import com.cs.bd.subscribe.client.custom.SubscribeData;

import app.subscribe.model.callback.SubscribeCallback;
import app.subscribe.model.callback.SubscribeEvent;

/**
 * What a custom subscribe page reports back to the SDK: shown, left, a buy click, errors.
 */
public interface CustomEventCallback {
    /** The page's banner video was shown for this many seconds. */
    void onFinishVideoShow(String url, int seconds);

    void onShow(SubscribeEvent event);

    void onExit(SubscribeEvent event, ExitStatus exitStatus);

    void onBuyClick(Activity activity, SubscribeEvent event, SubscribeData.SubscribeItem item, String traceId, SubscribeCallback callback);
}
