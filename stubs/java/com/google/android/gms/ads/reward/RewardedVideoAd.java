package com.google.android.gms.ads.reward;

/** Stand-in for Google Mobile Ads' RewardedVideoAd, a type BaseAdBiz tests for (never served). */
public class RewardedVideoAd {
}
