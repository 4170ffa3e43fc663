package com.google.android.gms.ads.formats;

/** Stand-in for Google Mobile Ads' NativeContentAd, a type BaseAdBiz tests for (never served). */
public class NativeContentAd {
}
