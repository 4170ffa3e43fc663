/*
 * Supplies the banner ad biz for BannerAdManager. It accepts only Facebook and AppLovin banners at
 * the 320x50 Facebook size, and it exposes the inherited adDisabled flag for the manager to
 * toggle.
 */
package app.ad.provider;

import android.content.Context;

import com.calnenor.ad.biz.BaseAdBiz;
import com.calnenor.ad.biz.IAdBiz;

import ad.manager.callback.SplashAdCallback;

public class FacebookBannerAdBiz extends BaseAdBiz {

    public FacebookBannerAdBiz(Context context, SplashAdCallback listener) {
        super(context, listener);
    }

    /**
     * Writes the flag straight into adDisabled; BannerAdManager clears it before each load and may
     * set it in onModuleDataLoaded.
     */
    public void setFallbackEnabled(boolean flag) {
        adDisabled = flag;
    }

    @Override
    public IAdBiz.SupportAdSet[] getSupportedAdSets() {
        return new IAdBiz.SupportAdSet[]{IAdBiz.SupportAdSet.FB_BANNER, IAdBiz.SupportAdSet.APPLOVIN_BANNER};
    }

    @Override
    public IAdBiz.FacebookBannerSize getDefaultFacebookBannerSize() {
        return IAdBiz.FacebookBannerSize.FACEBOOK_BANNER_SIZE_TYPE_320_50;
    }

    @Override
    public int getSupportCount() {
        return 8305;
    }
}
