package com.cs.bd.ad.params;

import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;

/**
 * Stand-in for the maker ad SDK's hook for sources the app loads itself (41 Unity, 50 AppLovin,
 * 54 AdColony): the SDK fills in the source, its module item and the placement before loadAd.
 */
public abstract class OuterAdLoader {
    public int adSourceType;
    public Object adSourceInfo;
    public String adRequestId;

    public abstract void loadAd(OuterSdkAdSourceListener listener);

    public long getTimeOut() {
        return 30000L;
    }

    public int getAdSourceType() {
        return adSourceType;
    }

    public Object getAdSourceInfo() {
        return adSourceInfo;
    }

    public String getAdRequestId() {
        return adRequestId;
    }

    public interface OuterSdkAdSourceListener {
        void onFinish(SdkAdSourceAdInfoBean info);

        void onException(int errorCode);

        void onAdShowed(Object ad);

        void onAdClicked(Object ad);

        void onAdClosed(Object ad);
    }
}
