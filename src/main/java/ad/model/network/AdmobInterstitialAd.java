/*
 * Wraps an AdMob InterstitialAd that the maker SDK delivered as a BaseAdBean tagged
 * AD_TYPE_ADMOB_INTERSTITIAL. Load, show and destroy stay the empty ones inherited from
 * AdModelBase.
 */
package ad.model.network;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;
import com.google.android.gms.ads.InterstitialAd;

/**
 * An AdMob interstitial as the maker SDK delivers it.
 */
public class AdmobInterstitialAd extends AdModelBase {
    public InterstitialAd ad;

    public AdmobInterstitialAd(InterstitialAd ad, SdkAdSourceAdWrapper adWrapper, BaseModuleDataItemBean moduleDataItem) {
        super(AdType.AD_TYPE_ADMOB_INTERSTITIAL, moduleDataItem, adWrapper);
        this.ad = ad;
    }
}
