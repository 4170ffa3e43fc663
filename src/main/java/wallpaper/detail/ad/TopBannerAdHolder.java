/*
 * Gives RetryAdController an ad biz for 320×50 banners from AppLovin or Facebook. Each loaded
 * module bean goes to the superclass, then to the holder's callback if one is set, and then
 * adDisabled is reset from the holder's canShowAd(). Unlike the exit interstitial biz, this biz
 * leaves the stored show count unchanged.
 */
package wallpaper.detail.ad;

import android.content.Context;

import com.calnenor.ad.biz.BaseAdBiz;
import com.calnenor.ad.biz.IAdBiz;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;

import ad.manager.callback.SplashAdCallback;
import app.ad.presenter2.RetryAdController;

/**
 * @description：壁纸详情顶部小banner
 */

public class TopBannerAdHolder  extends RetryAdController {


    public TopBannerAdHolder(Context context) {
        super(context);
    }



    @Override
    public BaseAdBiz createAdBiz() {
        // Each call builds a new biz bound to the holder's current context and callback.
        return new TopBannerAdBiz(context, callback);
    }


    @Override
    public String getLogTag() {
        return "壁纸详情页顶部小banner";
    }

    /**
     * It is an inner class so it can read the holder's callback and call its canShowAd() through
     * TopBannerAdHolder.this.
     */
    public class TopBannerAdBiz extends BaseAdBiz {

        public TopBannerAdBiz(Context context, SplashAdCallback callback) {
            super(context, callback);
        }

        @Override
        public void notifyAdBean(BaseModuleDataItemBean value) {
            super.notifyAdBean(value);
            // With no callback set, the bean goes only to the superclass, and adDisabled is still
            // recomputed.
            if (TopBannerAdHolder.this.callback != null) {
                TopBannerAdHolder.this.callback.onModuleDataLoaded(value);
            }
            // Recomputed after every loaded bean: adDisabled is the inverse of the holder's
            // canShowAd() result.
            adDisabled = !TopBannerAdHolder.this.canShowAd();
        }

        @Override
        public IAdBiz.SupportAdSet[] getSupportedAdSets() {
            return new IAdBiz.SupportAdSet[]{
                    IAdBiz.SupportAdSet.APPLOVIN_BANNER,
                    IAdBiz.SupportAdSet.FB_BANNER
            };
        }

        @Override
        public IAdBiz.FacebookBannerSize getDefaultFacebookBannerSize() {
            return IAdBiz.FacebookBannerSize.FACEBOOK_BANNER_SIZE_TYPE_320_50;
        }
        @Override
        public int getSupportCount() {
            return 8270;
        }

    }
}
