/*
 * Holds an Audience Network NativeAd from the maker SDK, tagged AD_TYPE_FACEBOOK_NATIVE, and
 * tracks whether it is bound to views. registerView binds the ad to a feed row's views and sets
 * the flag. destroy unregisters and destroys the ad, then clears the flag.
 */
package ad.model.network;

import android.view.View;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

/**
 * An Audience Network native ad; registered once a feed row binds it to its views.
 */
public class FacebookNativeAd extends AdModelBase {
    public NativeAd nativeAd;
    public boolean registered;

    public FacebookNativeAd(NativeAd nativeAd, SdkAdSourceAdWrapper adWrapper, BaseModuleDataItemBean moduleDataItem) {
        super(AdType.AD_TYPE_FACEBOOK_NATIVE, moduleDataItem, adWrapper);
        this.nativeAd = nativeAd;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void registerView(View view, MediaView mediaView, AdIconView iconView) {
        nativeAd.registerViewForInteraction(view, mediaView, iconView);
        // The flag is set after the SDK call, so a throw from registerViewForInteraction leaves it
        // false.
        registered = true;
    }

    @Override
    public void destroy() {
        // Runs even when no view was registered; registered is reset only after both SDK calls
        // return.
        nativeAd.unregisterView();
        nativeAd.destroy();
        registered = false;
    }
}
