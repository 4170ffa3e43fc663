package com.cs.bd.ad.params;

import android.content.Context;

import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.sdk.AdmobAdConfig;
import com.cs.bd.ad.sdk.FacebookAdConfig;
import com.cs.bd.ad.sdk.MoPubAdConfig;

/** Stand-in for the maker ad SDK's request builder (see AdSdkParams). */
public class AdSdkParamsBuilder {

    public static class Builder {
        private final AdSdkParams params = new AdSdkParams();

        public Builder(Context context, int moduleId, String appKey, String channel, Object tag,
                       AdSdkManager.ILoadAdvertDataListener listener) {
            params.context = context;
            params.moduleId = moduleId;
            params.appKey = appKey;
            params.channel = channel;
            params.tag = tag;
            params.listener = listener;
        }

        public Builder moPubAdConfig(MoPubAdConfig config) {
            params.moPubAdConfig = config;
            return this;
        }

        public Builder outerAdLoader(OuterAdLoader loader) {
            params.outerAdLoader = loader;
            return this;
        }

        public Builder cdays(int days) {
            params.cdays = days;
            return this;
        }

        public Builder detectVpn(boolean detect) {
            params.detectVpn = detect;
            return this;
        }

        public Builder isNeedDownloadIcon(boolean need) {
            params.needDownloadIcon = need;
            return this;
        }

        public Builder isNeedDownloadBanner(boolean need) {
            params.needDownloadBanner = need;
            return this;
        }

        public Builder isRequestData(boolean requestData) {
            params.requestData = requestData;
            return this;
        }

        public Builder returnAdCount(int count) {
            params.returnAdCount = count;
            return this;
        }

        public Builder facebookAdConfig(FacebookAdConfig config) {
            params.facebookAdConfig = config;
            return this;
        }

        public Builder admobAdConfig(AdmobAdConfig config) {
            params.admobAdConfig = config;
            return this;
        }

        public Builder supportAdTypeArray(AdSet adSet) {
            params.adSet = adSet;
            return this;
        }

        public Builder appMonetApplicationId(String id) {
            params.appMonetApplicationId = id;
            return this;
        }

        public Builder adControlInterceptor(AdSdkManager.IAdControlInterceptor interceptor) {
            params.interceptor = interceptor;
            return this;
        }

        public Builder adPosition(int position) {
            params.adPosition = position;
            return this;
        }

        public AdSdkParams build() {
            return params;
        }
    }
}
