/*
 * Wraps an AdMob RewardedVideoAd from the maker SDK as a BaseAdBean tagged
 * AD_TYPE_ADMOB_REWARD_AD. It keeps the Context handed in alongside the source wrapper, the module
 * config and the ad itself.
 */
package ad.model.network;

import android.content.Context;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;
import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * An AdMob rewarded video as the maker SDK delivers it.
 */
public class AdmobRewardedAd extends AdModelBase {
    public Context context;
    public RewardedVideoAd ad;

    public AdmobRewardedAd(Context context, RewardedVideoAd ad, SdkAdSourceAdWrapper adWrapper, BaseModuleDataItemBean moduleDataItem) {
        super(AdType.AD_TYPE_ADMOB_REWARD_AD, moduleDataItem, adWrapper);
        this.context = context;
        this.ad = ad;
    }
}
