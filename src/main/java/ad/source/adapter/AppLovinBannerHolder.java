/*
 * Holds an AppLovin view for the pipeline, tagged with the AdMob banner type, and tears the view
 * down on destroy.
 */
package ad.source.adapter;

import com.calnenor.ad.bean.BaseAdBean;
import com.applovin.adview.AppLovinAdView;

import ad.model.network.AdModelBase;

public class AppLovinBannerHolder extends AdModelBase {

    public AppLovinAdView banner;

    public AppLovinBannerHolder(AppLovinAdView banner, String zoneId) {
        super(BaseAdBean.AdType.AD_TYPE_ADMOB_BANNER);
        this.banner = banner;
    }

    @Override
    public void destroy() {
        if (banner != null) {
            banner.setAdLoadListener(null);
            banner.setAdDisplayListener(null);
            banner.setAdClickListener(null);
            banner.setAdViewEventListener(null);
            banner.destroy();
        }
        // After destroy, getBanner() returns null, which the adapters' load() checks before
        // requesting an ad.
        banner = null;
    }

    public AppLovinAdView getBanner() {
        return banner;
    }
}
