/*
 * Shared base for the AppLovin adapters. It implements the SDK's load, display, click and video
 * listener interfaces, and forwards display, click, hide and load failure to the outer listener
 * along with data, the model each subclass fills in. Subclasses supply adReceived and load().
 */
package ad.source.adapter;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.cs.bd.ad.params.OuterAdLoader;
import com.torvetec.module.framework.base.BaseApplication;

import app.util.log.LogUtils;

public abstract class AppLovinBaseAd<T> extends AdSourceBase<T> implements AppLovinAdLoadListener,
        AppLovinAdDisplayListener, AppLovinAdClickListener, AppLovinAdVideoPlaybackListener {

    public T data;

    public AppLovinSdk appLovinSdk;

    static {
        // Runs once, when the class is first loaded and before any adapter constructor runs. It
        // initializes the SDK with the application and turns test ads off.
        AppLovinSdk.initializeSdk(BaseApplication.getApplication());
        AppLovinSdk.getInstance(BaseApplication.getApplication())
                .getSettings()
                .setTestAdsEnabled(false);
        LogUtils.logTrace("BaseAd", "init applovin sdk");
    }
    
    public AppLovinBaseAd(Context context, String adUnitId, OuterAdLoader.OuterSdkAdSourceListener listener) {
        super(adUnitId, listener);
        // A null context reports -1 at once and leaves appLovinSdk null. Subclasses check the
        // context again before they use the SDK.
        if (context == null) {
            notifyError(-1);
        } else {
            appLovinSdk = AppLovinSdk.getInstance(context.getApplicationContext());
        }
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        notifyClicked(data);
        LogUtils.logTrace("BaseAd", "adClicked(): appLovinAd = " + appLovinAd);
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
        notifyShown(data);
        LogUtils.logTrace("BaseAd", "adDisplayed(): appLovinAd = " + appLovinAd);
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        // Hiding is the close, for every ad kind; the end of a video is not.
        notifyClosed(data);
        LogUtils.logTrace("BaseAd", "adHidden(): appLovinAd = " + appLovinAd);
    }

    @Override
    public void failedToReceiveAd(int i) {
        // The SDK's error code is passed to the listener unchanged.
        notifyError(i);
        LogUtils.logError("BaseAd", "failedToReceiveAd(): i = " + i);
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd appLovinAd) {
        // Video start and end are only logged here.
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
