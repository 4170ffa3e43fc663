package ad.model.network;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;
import com.mopub.nativeads.NativeAd;

/**
 * A MoPub native ad as the maker SDK delivers it.
 */
public class MopubNativeAd extends AdModelBase {
    public NativeAd ad;

    public MopubNativeAd(NativeAd ad, SdkAdSourceAdWrapper adWrapper, BaseModuleDataItemBean moduleDataItem) {
        super(AdType.AD_TYPE_MOPUB_NATIVE, moduleDataItem, adWrapper);
        this.ad = ad;
    }
}
