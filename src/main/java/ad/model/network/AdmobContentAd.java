package ad.model.network;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * An AdMob native content ad as the maker SDK delivers it.
 */
public class AdmobContentAd extends AdModelBase {
    public NativeContentAd ad;

    public AdmobContentAd(NativeContentAd ad, SdkAdSourceAdWrapper adWrapper, BaseModuleDataItemBean moduleDataItem) {
        super(AdType.AD_TYPE_ADMOB_CONTENT, moduleDataItem, adWrapper);
        this.ad = ad;
    }
}
