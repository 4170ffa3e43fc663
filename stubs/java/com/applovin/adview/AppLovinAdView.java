package com.applovin.adview;

import android.content.Context;
import android.widget.RelativeLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

import stub.ads.Placeholder;

/**
 * Stand-in for AppLovin's banner/MREC view: a blank view marked "Ad". loadNextAd answers on the
 * main Looper; the ad is displayed once it is loaded and on screen, a tap on it is a click.
 */
public class AppLovinAdView extends RelativeLayout {

    public AppLovinAdSize size;
    public String zoneId;
    public AppLovinAd ad;
    public boolean displayed;
    public AppLovinAdLoadListener loadListener;
    public AppLovinAdClickListener clickListener;
    public AppLovinAdDisplayListener displayListener;

    public AppLovinAdView(AppLovinAdSize size, String zoneId, Context context) {
        super(context);
        this.size = size;
        this.zoneId = zoneId;
        addView(Placeholder.label(context, v -> {
            if (ad != null && clickListener != null) {
                clickListener.adClicked(ad);
            }
        }), new LayoutParams(-1, -1));
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    /**
     * Ignores the listener, so no ad view events are sent, unlike AppLovin's view.
     */
    public void setAdViewEventListener(Object listener) {
    }

    public void loadNextAd() {
        AppLovinSdk.answer(zoneId, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd received) {
                ad = received;
                displayed = false;
                if (loadListener != null) {
                    loadListener.adReceived(received);
                }
                display();
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (loadListener != null) {
                    loadListener.failedToReceiveAd(errorCode);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        display();
    }

    private void display() {
        if (ad != null && !displayed && isAttachedToWindow()) {
            displayed = true;
            if (displayListener != null) {
                displayListener.adDisplayed(ad);
            }
        }
    }

    public void destroy() {
        ad = null;
        loadListener = null;
        clickListener = null;
        displayListener = null;
    }
}
