package com.cs.bd.ad.http.bean;

/**
 * Stand-in for the maker ad SDK's module config item: which source serves a module in which form
 * (online type 1 banner, 2 full screen, 3 native, 5 banner 300x250) and the feed placing values.
 */
public class BaseModuleDataItemBean {
    public int moduleId;
    public int advDataSource;
    public int onlineAdvType;
    public int fbAdvPos = 1;
    public int adFrequency;
    public int fbNumperLine = 10;

    public void setAdvDataSource(int source) {
        advDataSource = source;
    }

    public int getAdvDataSource() {
        return advDataSource;
    }

    public void setOnlineAdvType(int type) {
        onlineAdvType = type;
    }

    public int getOnlineAdvType() {
        return onlineAdvType;
    }

    public int getFbAdvPos() {
        return fbAdvPos;
    }

    public int getAdFrequency() {
        return adFrequency;
    }

    public int getFbNumperLine() {
        return fbNumperLine;
    }

    public static boolean isBannerAd(Object item) {
        return item instanceof BaseModuleDataItemBean
                && (((BaseModuleDataItemBean) item).onlineAdvType == 1 || isBannerAd300_250(item));
    }

    public static boolean isBannerAd300_250(Object item) {
        return item instanceof BaseModuleDataItemBean && ((BaseModuleDataItemBean) item).onlineAdvType == 5;
    }

    @Override
    public String toString() {
        return "Module[" + moduleId + " source " + advDataSource + " type " + onlineAdvType + "]";
    }
}
