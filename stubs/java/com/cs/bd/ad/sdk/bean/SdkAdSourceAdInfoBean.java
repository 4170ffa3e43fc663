package com.cs.bd.ad.sdk.bean;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the maker ad SDK's list of network ads, each kept with its placement key. */
public class SdkAdSourceAdInfoBean {
    public final List<SdkAdSourceAdWrapper> adViewList = new ArrayList<>();

    public void addAdViewList(String key, List<Object> ads) {
        for (Object ad : ads) {
            adViewList.add(new SdkAdSourceAdWrapper(key, ad));
        }
    }

    public List<SdkAdSourceAdWrapper> getAdViewList() {
        return adViewList;
    }
}
