/*
 * Contract for an ad business object that reports which ad kinds it supports. Its enums name the
 * AdMob and Facebook banner size choices and every supported ad kind.
 */
package com.calnenor.ad.biz;

public interface IAdBiz {

    enum AdmobBannerSize {
        DEFAULT, ADMOB_BANNER_SIZE_TYPE_BANNER, ADMOB_BANNER_SIZE_TYPE_FULL_BANNER,
        ADMOB_BANNER_SIZE_TYPE_LARGE_BANNER, ADMOB_BANNER_SIZE_TYPE_LEADERBOARD,
        ADMOB_BANNER_SIZE_TYPE_MEDIUM_RECTANGLE, ADMOB_BANNER_SIZE_TYPE_SMART_BANNER, ADMOB_BANNER_SIZE_TYPE_WIDE_SKYSCRAPER
    }

    enum FacebookBannerSize{
        FACEBOOK_BANNER_SIZE_TYPE_320_90, FACEBOOK_BANNER_SIZE_TYPE_320_50
    }

    /**
     * Values that getSupportedAdSets returns to describe an implementation's formats.
     */
    enum SupportAdSet {
        FB_NATIVE, FB_BANNER, FB_INTERSTITIAL, ADMOB_NATIVE, ADMOB_BANNER, ADMOB_BANNER_300_250, ADMOB_FULL_SCREEN,
        MOPUB_NATIVE, MOPUB_BANNER, MOPUB_FULL_SCREEN, OFFLINE, MEDIATION, I2WOW_INTERSTITIAL, I2WOW_CARD,
        UNITY3D, ADCOLONY, APPLOVIN_INTERSTITIAL, APPLOVIN_BANNER, APPLOVIN_MRECS
    }

    int getSupportCount();

    SupportAdSet[] getSupportedAdSets();
}
