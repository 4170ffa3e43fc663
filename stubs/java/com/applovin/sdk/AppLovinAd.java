package com.applovin.sdk;

/** Stand-in for AppLovin's ad handle (see AppLovinSdk). */
public interface AppLovinAd {
}
