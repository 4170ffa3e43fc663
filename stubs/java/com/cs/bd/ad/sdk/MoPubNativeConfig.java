package com.cs.bd.ad.sdk;

import com.mopub.nativeads.MoPubStaticNativeAdRenderer;

/** Stand-in for the maker ad SDK's MoPub native config (no MoPub ad is served). */
public class MoPubNativeConfig {
    public final MoPubStaticNativeAdRenderer renderer;
    public final Object extras;

    public MoPubNativeConfig(MoPubStaticNativeAdRenderer renderer, Object extras) {
        this.renderer = renderer;
        this.extras = extras;
    }
}
