/*
 * Pairs an AppLovin interstitial dialog with the ad it should render. The source stores the
 * received ad with setAd, and show() renders that ad through the dialog.
 */
package ad.source.adapter;

import com.calnenor.ad.bean.BaseAdBean;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;

import ad.model.network.AdModelBase;

public class AppLovinInterstitialAdModel extends AdModelBase {

    public AppLovinInterstitialAdDialog dialog;
    public String zoneId;
    public AppLovinAd ad;

    public AppLovinInterstitialAdModel(AppLovinInterstitialAdDialog dialog, String zoneId) {
        super(BaseAdBean.AdType.AD_TYPE_APPLOVIN_INTERSTITIAL);
        this.dialog = dialog;
        this.zoneId = zoneId;
    }

    @Override
    public void destroy() {
        // Detaches all four listeners so the dialog no longer calls back into the source, then
        // drops the dialog, after which show() does nothing.
        if (dialog != null) {
            dialog.setAdLoadListener(null);
            dialog.setAdDisplayListener(null);
            dialog.setAdClickListener(null);
            dialog.setAdVideoPlaybackListener(null);
        }
        dialog = null;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setAd(AppLovinAd ad) {
        this.ad = ad;
    }

    public void show() {
        if (dialog != null) {
            dialog.showAndRender(ad);
        }
    }
}
