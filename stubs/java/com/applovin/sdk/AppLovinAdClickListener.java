package com.applovin.sdk;

/** Stand-in for AppLovin's click listener (see AppLovinSdk). */
public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
