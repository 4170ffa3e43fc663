package app.subscribe.model.custom;

import com.cs.bd.subscribe.client.custom.SubscribeData;

/**
 * Shows a custom subscribe page for the given data.
 */
public interface CustomStyleRenderer {
    void render(SubscribeData data, CustomEventCallback callback);
}
