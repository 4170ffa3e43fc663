package app.ads.core.callback;

import ad.manager.callback.SplashAdCallback;

/**
 * A SplashAdCallback to extend anonymously, overriding only the events needed.
 */
public abstract class SimpleAdCallback implements SplashAdCallback {
}
