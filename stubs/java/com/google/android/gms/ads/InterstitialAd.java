package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' InterstitialAd, a type BaseAdBiz tests for (never served). */
public class InterstitialAd {
}
