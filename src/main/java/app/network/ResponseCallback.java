package app.network;

/**
 * Result of an API call parsed into T.
 */
public interface ResponseCallback<T> {

    void onSuccess(T result);

    void onError(Exception e);
}
