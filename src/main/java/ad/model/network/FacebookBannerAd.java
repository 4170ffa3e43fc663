/*
 * Holds an Audience Network banner view from the maker SDK, tagged AD_TYPE_FACEBOOK_BANNER, and
 * records whether the ad was clicked. destroy passes straight through to the view.
 */
package ad.model.network;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;
import com.facebook.ads.AdView;

/**
 * An Audience Network banner; the screen adds its view.
 */
public class FacebookBannerAd extends AdModelBase {
    public AdView adView;
    public boolean clicked;

    public FacebookBannerAd(AdView adView, SdkAdSourceAdWrapper adWrapper, BaseModuleDataItemBean moduleDataItem) {
        super(AdType.AD_TYPE_FACEBOOK_BANNER, moduleDataItem, adWrapper);
        this.adView = adView;
    }

    public AdView getAdView() {
        return adView;
    }

    public boolean isClicked() {
        return clicked;
    }

    @Override
    public void onAdClicked(String adRefer) {
        // Only ever set to true. This class never clears it, so isClicked stays true for the rest
        // of this bean's life.
        clicked = true;
    }

    @Override
    public void destroy() {
        adView.destroy();
    }
}
