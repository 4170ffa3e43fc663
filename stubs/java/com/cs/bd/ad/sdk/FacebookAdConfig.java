package com.cs.bd.ad.sdk;

import com.facebook.ads.AdSize;

/** Stand-in for the maker ad SDK's Audience Network config: the banner size to use. */
public class FacebookAdConfig {
    public final AdSize bannerSize;

    public FacebookAdConfig(AdSize bannerSize) {
        this.bannerSize = bannerSize;
    }
}
