/*
 * Serves Google Mobile Ads custom-event mediation with a DoubleClick interstitial.
 * requestInterstitialAd checks its input, creates a PublisherInterstitialAd for the ad unit id
 * passed as serverParameter, sets a DoubleClickCustomListener built around the mediation listener
 * as its ad listener, and loads it with targeting copied from the mediation request.
 * showInterstitial then shows that ad. The last ad and listener live in fields, so one instance
 * handles one load at a time.
 */
package com.sysalor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

/**
 * DoubleClick 广告
 * 此类需要加入doubleclick库，以及
 * <uses-permission android:name="android.permission.INTERNET" />
 * <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE" />
 * 权限
 */
public class AdDoubleClickCustomEvent implements CustomEventInterstitial {
    public PublisherInterstitialAd mPublisherInterstitialAd;
    public CustomEventInterstitialListener mCustomEventInterstitialListener;
    public AdLoader.Builder mBuilder;

    public static final String TAG = "DoubleClickCustomEvent";
    
    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener listener,
            String serverParameter, MediationAdRequest mediationAdRequest, Bundle customEventExtra) {
        mBuilder = new AdLoader.Builder(context, serverParameter);
        
        // Stored before the checks so the failure branches below can report through it.
        mCustomEventInterstitialListener = listener;
        // A previous load still in progress takes priority: this request returns with no callback
        // of any kind to the new listener.
        if (null != mPublisherInterstitialAd && mPublisherInterstitialAd.isLoading()) {
            Log.w(TAG, "Failed to request interstitial ad," +
                    " mPublisherInterstitialAd " + mPublisherInterstitialAd + " isLoading");
            return;
        }
        // A null context or ad unit id fails as an invalid request; context is tested first, so
        // the log names context when both are null.
        if (null == context || null == serverParameter) {
            Log.w(TAG, "Failed to request interstitial ad," +
                    " " + (null == context ? "context" : "serverParameters") + " is null");
            mCustomEventInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }
        // Only an Activity context is accepted; any other Context, such as an Application, is
        // reported as an invalid request.
        if (context instanceof Activity) {
            mPublisherInterstitialAd = new PublisherInterstitialAd(context);
            // The whole server parameter is used unchanged as the ad unit id.
            String unitId = serverParameter;
            String logMessage = "setAdUnitId use " + unitId;
            mPublisherInterstitialAd.setAdUnitId(unitId);
            mPublisherInterstitialAd.setAdListener(new DoubleClickCustomListener(listener));

            // loadAd returns at once; the outcome arrives later through the ad listener set above.
            PublisherAdRequest publisherAdRequest = createRequest(mediationAdRequest);
            mPublisherInterstitialAd.loadAd(publisherAdRequest);

        } else {
            Log.w(TAG, "Failed to request interstitial ad," +
                    " context " + context + " is no Activity");
            mCustomEventInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Copies birthday, location and gender from the mediation request into a fresh publisher
     * request; for a null mediation request it builds one with no targeting set.
     */
    private PublisherAdRequest createRequest(MediationAdRequest mediationAdRequest) {
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
        if (mediationAdRequest != null) {
            builder.setBirthday(mediationAdRequest.getBirthday()).setLocation(mediationAdRequest.getLocation())
                    .setGender(mediationAdRequest.getGender());
        }
        return builder.build();
    }

    @Override
    public void showInterstitial() {

        // Precondition: requestInterstitialAd must already have created mPublisherInterstitialAd,
        // which happens only on its Activity branch.
        mPublisherInterstitialAd.show();
    }

}
