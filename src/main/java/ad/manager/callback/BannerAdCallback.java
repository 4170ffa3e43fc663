package ad.manager.callback;

/**
 * The callback a screen hands to the home banner manager.
 */
public interface BannerAdCallback extends SplashAdCallback {
}
