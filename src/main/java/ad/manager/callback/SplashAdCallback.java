package ad.manager.callback;

import com.calnenor.ad.bean.BaseAdBean;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;

import java.util.List;

/**
 * The one ad callback: what a biz, controller or presenter hears about an ad. Every method is a
 * no-op by default, so a receiver overrides only the events it handles.
 */
public interface SplashAdCallback {

    default void onAdLoaded(BaseAdBean adBean) {
    }

    default void onAdListLoaded(List<BaseAdBean> adBeans) {
    }

    default void onAdFailed(int errorCode) {
    }

    default void onAdClicked(Object ad) {
    }

    default void onAdClosed(Object ad) {
    }

    default void onAdShown(Object ad) {
    }

    /** A loaded ad answers a show that was asked for. */
    default void onAdReady(BaseAdBean adBean) {
    }

    default void onVideoPlayFinish(Object ad) {
    }

    /** The module's ad config arrived, before the ad itself is loaded. */
    default void onModuleDataLoaded(BaseModuleDataItemBean moduleDataItem) {
    }
}
