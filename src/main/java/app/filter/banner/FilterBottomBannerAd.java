/*
 * Retrying ad controller for the small banner at the bottom of the filter screen, which requests
 * one AppLovin banner set. After each ad bean arrives, shouldLoadAd decides from subscription
 * state and the show counters whether the ad stays enabled.
 */
package app.filter.banner;

import android.content.Context;

import com.calnenor.ad.biz.BaseAdBiz;
import com.calnenor.ad.biz.IAdBiz;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.torvetec.module.common.router.subscription.ISubsService;

import ad.manager.callback.SplashAdCallback;
import app.ad.presenter2.RetryAdController;
import app.router.RouterHelper;
import app.util.log.LogUtils;

public class FilterBottomBannerAd extends RetryAdController {
    public FilterBottomBannerAd(Context context) {
        super(context);
    }

    @Override
    public BaseAdBiz createAdBiz() {
        return new BannerAdBiz(context, callback);
    }

    public class BannerAdBiz extends BaseAdBiz {

        public BannerAdBiz(Context context, SplashAdCallback splashAdCallback) {
            super(context, splashAdCallback);
        }

        @Override
        public void notifyAdBean(BaseModuleDataItemBean baseModuleDataItemBean) {
            super.notifyAdBean(baseModuleDataItemBean);
            // The callback is told about the module data before adDisabled is recomputed.
            if (callback != null) {
                callback.onModuleDataLoaded(baseModuleDataItemBean);
            }
            // Recomputed on every notification, so a later bean can re-enable the ad once the
            // count grows.
            adDisabled = !shouldLoadAd();
        }

        @Override
        public IAdBiz.SupportAdSet[] getSupportedAdSets() {
            return new IAdBiz.SupportAdSet[]{
                    IAdBiz.SupportAdSet.APPLOVIN_BANNER
            };
        }

        @Override
        public int getSupportCount() {
            return 8271;
        }
    }

    @Override
    public String getLogTag() {
        return "滤镜底部小banner";
    }

    /**
     * Subscribers are always refused. In first-show mode the count must reach firstShowCount - 1,
     * e.g. firstShowCount 3 allows loading from count 2. Otherwise the count must reach
     * spliteCount: with 4, count 3 is refused and count 4 loads.
     */
    public final boolean shouldLoadAd() {

        if (RouterHelper.getService(ISubsService.class).isSubscribed()) {
            LogUtils.logError("SpliteAd", getLogTag() + "Vip用户不请求广告");
            return false;
        }
        LogUtils.logTrace("SpliteAd", getLogTag() + "当前展示机会累计:" +
                adConfig.getCurShowCount() + "次\n");
        boolean isNeedDelay = adConfig.isFirstShowAd();

        if (isNeedDelay) {
            if (adConfig.getCurShowCount() < (adConfig.getFirstShowCount() - 1)) {
                LogUtils.logError("SpliteAd", getLogTag() + "不能加载广告," +
                        "首次展示机会条件未达到.\n" +
                        "首次展示条件:" + adConfig.getFirstShowCount() + "次\n" +
                        "当前展示机会累计:" + adConfig.getCurShowCount() + "次\n");
            }
            return adConfig.getCurShowCount() >= (adConfig.getFirstShowCount() - 1);
        }

        // count <= spliteCount - 1 is the same test as count < spliteCount, so this log matches
        // the false result below.
        if (adConfig.getCurShowCount() <= (adConfig.getSpliteCount() - 1)) {
            LogUtils.logError("SpliteAd", getLogTag() + "不能加载广告,间隔次数未达到.\n" +
                    "间隔次数:" + adConfig.getSpliteCount() + "次\n" +
                    "当前展示机会累计:" + adConfig.getCurShowCount() + "次\n");
        }

        return adConfig.getCurShowCount() >= adConfig.getSpliteCount();

    }
}
