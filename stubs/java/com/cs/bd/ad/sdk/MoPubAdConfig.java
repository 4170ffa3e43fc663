package com.cs.bd.ad.sdk;

/** Stand-in for the maker ad SDK's MoPub config (no MoPub ad is served). */
public class MoPubAdConfig {
    public MoPubNativeConfig nativeConfig;

    public MoPubAdConfig moPubNativeConfig(MoPubNativeConfig config) {
        nativeConfig = config;
        return this;
    }
}
