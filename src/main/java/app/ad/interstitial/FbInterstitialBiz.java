/*
 * Ad business object for interstitials that declares two supported ad sets, Facebook and AppLovin
 * interstitial, and lets callers toggle the inherited adDisabled flag.
 */
package app.ad.interstitial;

import android.content.Context;

import com.calnenor.ad.biz.BaseAdBiz;
import com.calnenor.ad.biz.IAdBiz;

import ad.manager.callback.SplashAdCallback;

public class FbInterstitialBiz extends BaseAdBiz {
	public FbInterstitialBiz(Context context, SplashAdCallback adCallback) {
		super(context, adCallback);
	}

	public void setSkipPreload(boolean skip) {
		// VipAdDelayHandler clears this flag before loading and sets it when canShowAd is false.
		adDisabled = skip;
	}

	@Override
	public IAdBiz.SupportAdSet[] getSupportedAdSets() {
		return new IAdBiz.SupportAdSet[] {
				IAdBiz.SupportAdSet.FB_INTERSTITIAL,
				IAdBiz.SupportAdSet.APPLOVIN_INTERSTITIAL,
		};
	}

	@Override
	public int getSupportCount() {
		return 8306;
	}
}
