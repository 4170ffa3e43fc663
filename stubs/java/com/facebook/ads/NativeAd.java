package com.facebook.ads;

import android.view.View;

import stub.ads.Placeholder;

/**
 * Stand-in for Audience Network's native ad: placeholder texts; the registered view reports the
 * impression once and a tap on it as a click.
 */
public class NativeAd extends NativeAdBase {
    public View registeredView;
    public boolean impressed;

    public NativeAd(String placementId) {
        super(placementId);
    }

    /**
     * These texts are fixed here, while Audience Network returns the loaded ad's own texts.
     */
    public String getAdCallToAction() {
        return "Open";
    }

    public String getAdBodyText() {
        return "Placeholder ad";
    }

    public String getAdvertiserName() {
        return "Ad";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView) {
        registeredView = view;
        view.setOnClickListener(v -> {
            if (events != null) {
                events.onClicked();
            }
        });
        if (!impressed) {
            impressed = true;
            Placeholder.post(() -> {
                if (events != null) {
                    events.onShown();
                }
            });
        }
    }

    public void unregisterView() {
        if (registeredView != null) {
            registeredView.setOnClickListener(null);
            registeredView = null;
        }
    }
}
