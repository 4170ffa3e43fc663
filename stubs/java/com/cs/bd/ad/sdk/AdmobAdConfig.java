package com.cs.bd.ad.sdk;

import com.google.android.gms.ads.AdSize;

/** Stand-in for the maker ad SDK's AdMob config: the banner size (no AdMob ad is served). */
public class AdmobAdConfig {
    public final AdSize bannerSize;

    public AdmobAdConfig(AdSize bannerSize) {
        this.bannerSize = bannerSize;
    }
}
