package com.mopub.mobileads;

/** Stand-in for MoPub's MoPubView, a type BaseAdBiz tests for (never served). */
public class MoPubView {
}
