/*
 * Drives banner loading through RetryAdController with a retry limit of 3, using an inner
 * BaseAdBiz that offers Facebook and AppLovin banners at 320x50. The forceShow flag picks between
 * two preload paths. showBannerForced sets the flag and calls the parent preload directly;
 * preloadAd runs only when canShowAd() holds and clears the flag first. When module data arrives,
 * onModuleDataLoaded reads forceShow and canShowAd() to choose what setAutoLoad writes into the
 * biz.
 */
package app.feature.ad;

import android.content.Context;

import com.calnenor.ad.biz.BaseAdBiz;
import com.calnenor.ad.biz.IAdBiz;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;

import ad.manager.callback.SplashAdCallback;
import app.ad.presenter2.RetryAdController;

public class BannerAdManager extends RetryAdController {
    //是否强制展示广告
    public boolean forceShow = false;

    @Override
    public int getDefaultRetryLimit() {
        return 3;
    }

    public BannerAdManager(Context context) {
        super(context);
    }

    @Override
    public BaseAdBiz createAdBiz() {
        return new BannerAdBiz(context, callback);
    }

    @Override
    public void onModuleDataLoaded(BaseModuleDataItemBean moduleDataItemBean) {
        // Forced gives false. Not forced with canShowAd() false gives true, and not forced with
        // canShowAd() true gives false. The cast relies on adBiz being the BannerAdBiz from
        // createAdBiz.
        if (forceShow) {
            //强制展示的时候 需要停止 广告自拉取
            ((BannerAdBiz) adBiz).setAutoLoad(false);
        } else {
            if (!canShowAd()) {
                //如果不展示，是主动拉取，否则就是被动拉取
                ((BannerAdBiz) adBiz).setAutoLoad(true);
            } else {
                ((BannerAdBiz) adBiz).setAutoLoad(false);
            }
        }
    }


    public void showBannerForced() {
        // The flag is set before preloading so onModuleDataLoaded sees the forced case. Calling
        // super skips this class's canShowAd() gate.
        forceShow = true;
        super.preloadAd();
    }

    @Override
    public synchronized boolean showAd(boolean force, SplashAdCallback adCallback) {
        return super.showAd(force, adCallback);
    }

    @Override
    public synchronized void preloadAd() {
        if (canShowAd()) {
            forceShow = false;
            super.preloadAd();
        }
    }

    public class BannerAdBiz extends BaseAdBiz {
        public BannerAdBiz(Context context, SplashAdCallback callback) {
            super(context, callback);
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
            return 8301;
        }

        /**
         * Writes its argument straight into the inherited adDisabled field, so setAutoLoad(true)
         * sets adDisabled to true.
         */
        public void setAutoLoad(boolean b) {
            adDisabled = b;
        }
    }
}
