package lib.ads.core.callback;

import com.cs.bd.ad.manager.AdSdkManager;

/**
 * Hands the SDK's events, video completion included, to the biz's mediation listener.
 */
public class VLoadListenerProxy extends LoadListenerProxy implements AdSdkManager.IVLoadAdvertDataListener {

    public VLoadListenerProxy(AdSdkManager.IVLoadAdvertDataListener target) {
        super(target);
    }

    @Override
    public void onVideoPlayFinish(Object ad) {
        ((AdSdkManager.IVLoadAdvertDataListener) target).onVideoPlayFinish(ad);
    }
}
