package ad.model.network;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;
import com.facebook.ads.InterstitialAd;

/**
 * An Audience Network interstitial; it shows itself full screen.
 */
public class FacebookInterstitialAd extends AdModelBase {
    public InterstitialAd interstitialAd;

    public FacebookInterstitialAd(InterstitialAd interstitialAd, SdkAdSourceAdWrapper adWrapper, BaseModuleDataItemBean moduleDataItem) {
        super(AdType.AD_TYPE_FACEBOOK_INTERSTITIAL, moduleDataItem, adWrapper);
        this.interstitialAd = interstitialAd;
    }

    public void show() {
        interstitialAd.show();
    }

    /** Shows the ad unless it was shown already. */
    public boolean showIfReady() {
        return interstitialAd.isAdLoaded() && interstitialAd.show();
    }
}
