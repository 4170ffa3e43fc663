package com.mopub.nativeads;

/** Stand-in for MoPub's native renderer: keeps the view binder BaseAdBiz builds. */
public class MoPubStaticNativeAdRenderer {
    public final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
