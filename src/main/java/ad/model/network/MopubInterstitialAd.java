/*
 * Wraps a MoPubInterstitial from the maker SDK as a BaseAdBean. Its type tag is
 * AD_TYPE_GOMO_MOPUB_FULL_SCREEN, so code that branches on the type finds it under that tag.
 */
package ad.model.network;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;
import com.mopub.mobileads.MoPubInterstitial;

/**
 * A MoPub interstitial as the maker SDK delivers it.
 */
public class MopubInterstitialAd extends AdModelBase {
    public MoPubInterstitial ad;

    public MopubInterstitialAd(MoPubInterstitial ad, SdkAdSourceAdWrapper adWrapper, BaseModuleDataItemBean moduleDataItem) {
        super(AdType.AD_TYPE_GOMO_MOPUB_FULL_SCREEN, moduleDataItem, adWrapper);
        this.ad = ad;
    }
}
