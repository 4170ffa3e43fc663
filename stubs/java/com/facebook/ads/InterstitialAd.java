package com.facebook.ads;

import android.content.Context;

import stub.ads.Placeholder;

/**
 * Stand-in for Audience Network's interstitial: show opens the full-screen placeholder page; it
 * can be shown once.
 */
public class InterstitialAd {
    public Context context;
    public String placementId;
    public Placeholder.Events events;
    /**
     * Starts true and this stub has no load step, unlike Audience Network, where isAdLoaded stays
     * false until loadAd succeeds.
     */
    public boolean loaded = true;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        Placeholder.openPage(context, new Placeholder.Events() {
            @Override
            public void onShown() {
                if (events != null) {
                    events.onShown();
                }
            }

            @Override
            public void onClicked() {
                if (events != null) {
                    events.onClicked();
                }
            }

            @Override
            public void onClosed() {
                if (events != null) {
                    events.onClosed();
                }
            }
        });
        return true;
    }
}
