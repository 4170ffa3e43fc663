package ad.model.network;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

/**
 * An AdMob native app-install ad as the maker SDK delivers it.
 */
public class AdmobAppInstallAd extends AdModelBase {
    public NativeAppInstallAd ad;

    public AdmobAppInstallAd(NativeAppInstallAd ad, SdkAdSourceAdWrapper adWrapper, BaseModuleDataItemBean moduleDataItem) {
        super(AdType.AD_TYPE_ADMOB_APP, moduleDataItem, adWrapper);
        this.ad = ad;
    }
}
