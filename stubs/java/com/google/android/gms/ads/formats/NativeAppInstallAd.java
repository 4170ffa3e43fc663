package com.google.android.gms.ads.formats;

/** Stand-in for Google Mobile Ads' NativeAppInstallAd, a type BaseAdBiz tests for (never served). */
public class NativeAppInstallAd {
}
