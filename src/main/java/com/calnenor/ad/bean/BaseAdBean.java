/*
 * Abstract base for one ad unit: subclasses implement load, show and destroy, while the shared
 * fields keep the ad's type, creation time and loaded/shown flags for callers to check. The event
 * hooks do nothing by default, so a subclass overrides only the events it handles.
 */
package com.calnenor.ad.bean;

import android.content.Context;

public abstract class BaseAdBean {
    public AdType adType;
    /**
     * Stays -1 only until the constructor stamps the current time in milliseconds.
     */
    public long loadTime = -1;
    public boolean loaded = false;
    public boolean shown = false;

    public BaseAdBean(AdType adType) {
        this.adType = adType;
        this.loadTime = System.currentTimeMillis();
    }


    public AdType getAdType() {
        return adType;
    }

    /**
     * Fresh means less than 3600000 ms (one hour) since loadTime, and both branches use that same
     * limit, so the type check and the argument do not change the result; an ad made 59 minutes
     * ago is fresh, one made 61 minutes ago is not.
     */
    public boolean isFresh(boolean arg) {
        if(loadTime == -1){
            return false;
        }
        long delTime = System.currentTimeMillis() - loadTime;
        if(adType == AdType.AD_TYPE_FACEBOOK_NATIVE){
            return delTime < 3600000;
        }else{
            return delTime < 3600000;
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isShown() {
        return shown;
    }

    /**
     * These callbacks are empty defaults for subclasses to override.
     */
    public void onAdClicked(String adRefer) {
        return;
    }

    public void onAdImpression(String adRefer) {
        return;
    }

    public void onAdFailed(String adRefer) {
        return;
    }

    public void onAdClosed(String adRefer) {
        return;
    }

    public void onAdOpened(String adRefer) {
        return;
    }

    public void onErrorCode(int msgCode) {
        return;
    }

    public void onAdRequested(String adRefer) {
        return;
    }

    public void onAdReady(String adRefer) {
        return;
    }

    public void onProgress(int progress) {
        return;
    }

    public void onAdExpired(String adRefer) {
        return;
    }

    public abstract void load(Context context);

    public abstract void show(Context context);

    public abstract void destroy();

    /**
     * The flags start false and change only through these setters or direct writes to the public
     * fields.
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public static enum AdType {
        AD_TYPE_FACEBOOK_NATIVE,
        AD_TYPE_FACEBOOK_BANNER,
        AD_TYPE_FACEBOOK_INTERSTITIAL,
        AD_TYPE_ADMOB_CONTENT,
        AD_TYPE_ADMOB_APP,
        AD_TYPE_ADMOB_INTERSTITIAL,
        AD_TYPE_ADMOB_REWARD_AD,
        AD_TYPE_KIKA,
        AD_TYPE_MOPUB_IAB,
        AD_TYPE_MOPUB_NATIVE,
        AD_TYPE_GOMULTIPLE,
        AD_TYPE_ADMOB_BANNER,
        AD_TYPE_GOMO_MOPUB_IAB,
        AD_TYPE_GOMO_MOPUB_FULL_SCREEN,
        AD_TYPE_INTOWOW_CARD,
        AD_TYPE_UNITY,
        AD_TYPE_ADCOLONY,
        AD_TYPE_APPLOVIN_INTERSTITIAL,
        AD_TYPE_APPLOVIN_BANNER,
        AD_TYPE_APPLOVIN_MRECS,
        AD_TYPE_OFFLINE
    }
}
