/*
 * Wraps an AdColony interstitial as an ad model, so the shared ad pipeline can ask whether it is
 * still usable and can release it.
 */
package ad.source.adapter;

import com.adcolony.sdk.AdColonyInterstitial;
import com.calnenor.ad.bean.BaseAdBean;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;

import ad.model.network.AdModelBase;

public class AdColonyAd extends AdModelBase {

    public AdColonyInterstitial interstitial;

    public AdColonyAd(AdColonyInterstitial interstitial, SdkAdSourceAdWrapper sdkAdSourceAdWrapper, BaseModuleDataItemBean moduleDataItemBean) {
        super(BaseAdBean.AdType.AD_TYPE_ADCOLONY, moduleDataItemBean, sdkAdSourceAdWrapper);
        this.interstitial = interstitial;
    }

    /**
     * Reports not fresh once destroy() has released the interstitial or once the SDK says it has
     * expired.
     */
    @Override
    public boolean isFresh(boolean isFb) {
        if (interstitial == null) {
            return false;
        }
        return !interstitial.isExpired();
    }

    @Override
    public void destroy() {
        // Nulling the field after destroy makes repeated calls no-ops and makes isFresh return
        // false from then on.
        if (null != interstitial) {
            interstitial.destroy();
            interstitial = null;
        }
    }
}
