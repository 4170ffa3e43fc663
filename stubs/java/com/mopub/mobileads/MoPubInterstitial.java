package com.mopub.mobileads;

/** Stand-in for MoPub's MoPubInterstitial, a type BaseAdBiz tests for (never served). */
public class MoPubInterstitial {
}
