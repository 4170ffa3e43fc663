/*
 * Retrying ad controller for the dialog shown after a filter save, offering AppLovin MREC and
 * Facebook banner sets. When an ad bean arrives and the ad may not be shown yet, it bumps the show
 * counter before deciding whether to disable the ad.
 */
package app.filter.banner;

import android.content.Context;

import com.calnenor.ad.biz.BaseAdBiz;
import com.calnenor.ad.biz.IAdBiz;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;

import ad.manager.callback.SplashAdCallback;
import app.ad.presenter2.RetryAdController;

public class SaveSuccessAd extends RetryAdController {
    public SaveSuccessAd(Context context) {
        super(context);
    }

    @Override
    public String getLogTag() {
        return "滤镜保存成功弹窗";
    }

    @Override
    public BaseAdBiz createAdBiz() {
        return new SaveSuccessAdBiz(context, callback);
    }

    public class SaveSuccessAdBiz extends BaseAdBiz {

        public SaveSuccessAdBiz(Context context, SplashAdCallback splashAdCallback) {
            super(context, splashAdCallback);
        }

        @Override
        public void notifyAdBean(BaseModuleDataItemBean baseModuleDataItemBean) {
            super.notifyAdBean(baseModuleDataItemBean);
            if (callback != null) {
                callback.onModuleDataLoaded(baseModuleDataItemBean);
            }
            // A refused chance still counts: the counter grows by one, and adDisabled below
            // reflects the count after that increment.
            if (!canShowAd()) {
                ((RetryAdController.AdConfig) adConfig).setCurShowCount(
                        ((RetryAdController.AdConfig) adConfig).getCurShowCount() + 1);
            }
            adDisabled = !canShowAd();
        }

        @Override
        public IAdBiz.SupportAdSet[] getSupportedAdSets() {
            // Both ad set types are allowed for this slot.
            return new IAdBiz.SupportAdSet[]{
                    IAdBiz.SupportAdSet.APPLOVIN_MRECS,
                    IAdBiz.SupportAdSet.FB_BANNER
            };
        }

        @Override
        public int getSupportCount() {
            return 8272;
        }

        @Override
        public IAdBiz.FacebookBannerSize getDefaultFacebookBannerSize() {
            // Facebook banners default to the 320x50 size.
            return IAdBiz.FacebookBannerSize.FACEBOOK_BANNER_SIZE_TYPE_320_50;
        }
    }
}
