package com.applovin.sdk;

import android.content.Context;

import stub.ads.Placeholder;

/**
 * Stand-in for the AppLovin SDK (9.x): no network. A load is answered on the main Looper with a
 * placeholder ad, or with error 204 while Placeholder.failLoads is set.
 */
public class AppLovinSdk {

    private static AppLovinSdk instance;

    public Context context;
    private final Settings settings = new Settings();
    private final AdService adService = new AdService();

    public static void initializeSdk(Context context) {
        getInstance(context);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        if (context != null) {
            instance.context = context;
        }
        return instance;
    }

    public Settings getSettings() {
        return settings;
    }

    public AdService getAdService() {
        return adService;
    }

    /** Answers a load for zoneId on the main Looper. */
    public static void answer(final String zoneId, final AppLovinAdLoadListener listener) {
        Placeholder.post(() -> {
            if (listener == null) {
                return;
            }
            if (Placeholder.failLoads) {
                listener.failedToReceiveAd(204);
            } else {
                listener.adReceived(new Ad(zoneId));
            }
        });
    }

    public static class Settings {
        public boolean testAds;

        /**
         * Only stored: the placeholder ads are the same either way, unlike AppLovin's test mode.
         */
        public void setTestAdsEnabled(boolean enabled) {
            testAds = enabled;
        }
    }

    public static class AdService {
        public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
            answer(zoneId, listener);
        }
    }

    static class Ad implements AppLovinAd {
        final String zoneId;

        Ad(String zoneId) {
            this.zoneId = zoneId;
        }

        @Override
        public String toString() {
            return "AppLovinAd[placeholder " + zoneId + "]";
        }
    }
}
