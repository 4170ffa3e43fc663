package com.cs.bd.ad.params;

import android.content.Context;

import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.sdk.AdmobAdConfig;
import com.cs.bd.ad.sdk.FacebookAdConfig;
import com.cs.bd.ad.sdk.MoPubAdConfig;

/** Stand-in for the maker ad SDK's request: what AdSdkParamsBuilder.Builder collected. */
public class AdSdkParams {
    public Context context;
    public int moduleId;
    public String appKey;
    public String channel;
    public Object tag;
    public AdSdkManager.ILoadAdvertDataListener listener;
    public MoPubAdConfig moPubAdConfig;
    public OuterAdLoader outerAdLoader;
    public int cdays;
    public boolean detectVpn;
    public boolean needDownloadIcon;
    public boolean needDownloadBanner;
    public boolean requestData;
    public int returnAdCount = 1;
    public FacebookAdConfig facebookAdConfig;
    public AdmobAdConfig admobAdConfig;
    public AdSet adSet;
    public String appMonetApplicationId;
    public AdSdkManager.IAdControlInterceptor interceptor;
    public int adPosition;
}
