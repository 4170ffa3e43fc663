/*
 * Names a Unity Ads placement for the pipeline. show() plays it only when the SDK reports the
 * placement ready, and otherwise does nothing.
 */
package ad.source.adapter;

import android.app.Activity;

import com.calnenor.ad.bean.BaseAdBean;
import com.unity3d.ads.UnityAds;

import ad.model.network.AdModelBase;

public class UnityAd extends AdModelBase {

    public String placementId;
    
    public UnityAd(String placementId) {
        super(BaseAdBean.AdType.AD_TYPE_UNITY);
        this.placementId = placementId;
    }

    /**
     * Nothing to release: the object holds only the placement id.
     */
    @Override
    public void destroy() {

    }

    public void show(Activity activity) {
        if (UnityAds.isReady(placementId)) {
            UnityAds.show(activity, placementId);
        }
    }
}
