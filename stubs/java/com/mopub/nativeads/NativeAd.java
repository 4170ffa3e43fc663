package com.mopub.nativeads;

/** Stand-in for MoPub's NativeAd, a type BaseAdBiz tests for (never served). */
public class NativeAd {
}
