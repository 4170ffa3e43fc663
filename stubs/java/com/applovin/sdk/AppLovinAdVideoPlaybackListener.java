package com.applovin.sdk;

/** Stand-in for AppLovin's video playback listener (see AppLovinSdk). */
public interface AppLovinAdVideoPlaybackListener {
    void videoPlaybackBegan(AppLovinAd ad);

    void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched);
}
