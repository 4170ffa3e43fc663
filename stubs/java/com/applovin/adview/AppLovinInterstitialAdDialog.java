package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import stub.ads.Placeholder;

/**
 * Stand-in for AppLovin's interstitial: showAndRender opens the full-screen placeholder page and
 * reports displayed and playback began when it shows, clicked on a tap, playback ended (fully
 * watched) and hidden when it is closed.
 */
public class AppLovinInterstitialAdDialog {

    public Context context;
    public AppLovinAdLoadListener loadListener;
    public AppLovinAdDisplayListener displayListener;
    public AppLovinAdClickListener clickListener;
    public AppLovinAdVideoPlaybackListener playbackListener;

    public AppLovinInterstitialAdDialog(Context context) {
        this.context = context;
    }

    /**
     * Stored but never called, because this dialog loads nothing itself.
     */
    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
        playbackListener = listener;
    }

    public void showAndRender(final AppLovinAd ad) {
        Placeholder.openPage(context, new Placeholder.Events() {
            @Override
            public void onShown() {
                if (displayListener != null) {
                    displayListener.adDisplayed(ad);
                }
                if (playbackListener != null) {
                    playbackListener.videoPlaybackBegan(ad);
                }
            }

            @Override
            public void onClicked() {
                if (clickListener != null) {
                    clickListener.adClicked(ad);
                }
            }

            @Override
            public void onClosed() {
                if (playbackListener != null) {
                    // Reports 100 percent and fully watched on every close, however early the page
                    // is closed.
                    playbackListener.videoPlaybackEnded(ad, 100, true);
                }
                if (displayListener != null) {
                    displayListener.adHidden(ad);
                }
            }
        });
    }
}
