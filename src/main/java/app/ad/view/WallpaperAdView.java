/*
 * View side driven by WallpaperAdPresenter: loading, content, ad display and toasts.
 */
package app.ad.view;

import com.calnenor.ad.bean.BaseAdBean;

import app.mvp.view.ToastView;

public interface WallpaperAdView extends ToastView {

    /**
     * 广告有点击的话,显示内容
     */
    void showContent2();

    void hideLoading();

    boolean canShowAd();

    void showAdBean(BaseAdBean adBean);

}
