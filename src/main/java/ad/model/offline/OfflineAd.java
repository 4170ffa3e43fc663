package ad.model.offline;

import com.cs.bd.ad.bean.AdInfoBean;

import ad.model.network.AdModelBase;

/**
 * A house ad the maker SDK's server lists instead of a network ad.
 */
public class OfflineAd extends AdModelBase {
    public AdInfoBean adInfo;

    public OfflineAd(AdInfoBean adInfo) {
        super(AdType.AD_TYPE_OFFLINE);
        this.adInfo = adInfo;
    }
}
