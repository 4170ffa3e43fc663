package lib.ads.core.model.network;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;
import com.cs.bd.mopub.mopubstate.CsMopubView;

import ad.model.network.AdModelBase;

/**
 * A MoPub banner in the maker SDK's own view, as the SDK delivers it.
 */
public class CsMopubBannerAd extends AdModelBase {
    public CsMopubView ad;

    public CsMopubBannerAd(CsMopubView ad, SdkAdSourceAdWrapper adWrapper, BaseModuleDataItemBean moduleDataItem) {
        super(AdType.AD_TYPE_GOMO_MOPUB_IAB, moduleDataItem, adWrapper);
        this.ad = ad;
    }
}
