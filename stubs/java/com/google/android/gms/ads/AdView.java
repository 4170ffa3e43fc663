package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdView, a type BaseAdBiz tests for (never served). */
public class AdView {
}
