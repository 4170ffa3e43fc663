package app.ad.callback;

import com.calnenor.ad.bean.BaseAdBean;

/**
 * Contract for a view hosting one ad: bind data, show, hide, refresh, load, and report its size.
 */
public interface AdViewCallback {

    void bindAd(BaseAdBean entity);

    void showAd();

    /** Drops every ad placed so far (the VIP state changed). */
    void reset();

    void hideAd();

    void refreshAd(); // 刷新广告

    void loadAd(); // 加载广告

    void onDestroy();

    int getAdWidth();

    int getAdHeight();
}
