/*
 * Wraps an AdMob AdView that the maker SDK delivered as a BaseAdBean tagged AD_TYPE_ADMOB_BANNER,
 * keeping the source wrapper and module config beside it.
 */
package ad.model.network;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;
import com.google.android.gms.ads.AdView;

/**
 * An AdMob banner as the maker SDK delivers it.
 */
public class AdmobBannerAd extends AdModelBase {
    public AdView ad;

    public AdmobBannerAd(AdView ad, SdkAdSourceAdWrapper adWrapper, BaseModuleDataItemBean moduleDataItem) {
        super(AdType.AD_TYPE_ADMOB_BANNER, moduleDataItem, adWrapper);
        this.ad = ad;
    }
}
