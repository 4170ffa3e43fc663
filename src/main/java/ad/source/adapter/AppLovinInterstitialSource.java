/*
 * Loads AppLovin interstitials for one zone. The constructor creates a dialog on an activity,
 * registers itself for every dialog callback, and wraps the dialog in an
 * AppLovinInterstitialAdModel held in data. load() asks the SDK ad service for the next ad in that
 * zone. adReceived stores the ad in the model before reporting it, so a later show() has an ad to
 * render.
 */
package ad.source.adapter;

import android.app.Activity;
import android.content.Context;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.cs.bd.ad.params.OuterAdLoader;

import app.util.log.LogUtils;

public class AppLovinInterstitialSource extends AppLovinBaseAd<AppLovinInterstitialAdModel> {

    public AppLovinInterstitialSource(Context context, String adUnitId, OuterAdLoader.OuterSdkAdSourceListener listener) {
        super(context, adUnitId, listener);
        if (context != null) {
            Activity activity = getActivity(context);
            // Without an activity no dialog can be made: -1 is reported and data stays null, which
            // makes load() a no-op.
            if (activity != null) {
                AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(appLovinSdk, activity);
                dialog.setAdLoadListener(this);
                dialog.setAdClickListener(this);
                dialog.setAdDisplayListener(this);
                dialog.setAdVideoPlaybackListener(this);
                data = new AppLovinInterstitialAdModel(dialog, adUnitId);
            } else {
                notifyError(-1);
            }
        }
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        data.setAd(appLovinAd);
        notifyFinished(data);
        LogUtils.logTrace("BaseAd", "adReceived(): appLovinAd = " + appLovinAd);
    }

    @Override
    public void load() {
        if (data == null) {
            return;
        }
        // The adapter itself is the load listener, so the result arrives in adReceived or in
        // failedToReceiveAd.
        appLovinSdk.getAdService().loadNextAdForZoneId(data.getZoneId(),
                this);
        LogUtils.logTrace("BaseAd", "load(): zoneId = " + data.getZoneId());
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd appLovinAd) {
        LogUtils.logTrace("BaseAd", "videoPlaybackBegan(): appLovinAd = " + appLovinAd);
    }

    @Override
    public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {
        LogUtils.logTrace("BaseAd",
                "videoPlaybackEnded(): appLovinAd = " + appLovinAd +
                        "; v = " + v +
                        "; b = " + b);
    }
}
