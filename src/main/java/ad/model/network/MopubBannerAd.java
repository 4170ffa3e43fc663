/*
 * Wraps a MoPubView banner from the maker SDK as a BaseAdBean tagged AD_TYPE_MOPUB_IAB, keeping
 * the source wrapper and module config with it.
 */
package ad.model.network;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;
import com.mopub.mobileads.MoPubView;

/**
 * A MoPub banner as the maker SDK delivers it.
 */
public class MopubBannerAd extends AdModelBase {
    public MoPubView ad;

    public MopubBannerAd(MoPubView ad, SdkAdSourceAdWrapper adWrapper, BaseModuleDataItemBean moduleDataItem) {
        super(AdType.AD_TYPE_MOPUB_IAB, moduleDataItem, adWrapper);
        this.ad = ad;
    }
}
