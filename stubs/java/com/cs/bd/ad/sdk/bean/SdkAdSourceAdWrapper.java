package com.cs.bd.ad.sdk.bean;

/** Stand-in for the maker ad SDK's wrapper of one network ad object and its placement key. */
public class SdkAdSourceAdWrapper {
    public final String appKey;
    public final Object adObject;

    public SdkAdSourceAdWrapper(String appKey, Object adObject) {
        this.appKey = appKey;
        this.adObject = adObject;
    }

    public Object getAdObject() {
        return adObject;
    }

    public String getAppKey() {
        return appKey;
    }
}
