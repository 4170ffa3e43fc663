package com.facebook.ads;

import stub.ads.Placeholder;

/**
 * Stand-in for Audience Network's native ad base (5.x shapes). The maker ad-SDK stand-in fills it
 * and sets events, which hears shown, clicked and closed.
 */
public class NativeAdBase {
    public String placementId;
    public Placeholder.Events events;

    public NativeAdBase(String placementId) {
        this.placementId = placementId;
    }

    public void destroy() {
        events = null;
    }
}
