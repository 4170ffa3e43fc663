package app.subscribe.model.callback;

/**
 * Receives the end state of a subscribe request.
 */
public interface SubscribeCallback {
    void onResult(PurchaseState state);
}
