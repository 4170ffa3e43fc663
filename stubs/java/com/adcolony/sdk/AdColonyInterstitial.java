package com.adcolony.sdk;

/** Stand-in for AdColony's interstitial, a type BaseAdBiz tests for (never served). */
public class AdColonyInterstitial {
    public boolean destroyed;

    public boolean isExpired() {
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
