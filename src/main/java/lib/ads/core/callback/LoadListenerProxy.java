/*
 * Passes each of the SDK's six load callbacks, unchanged and on the same thread, to the wrapped
 * listener.
 */
package lib.ads.core.callback;

import com.cs.bd.ad.bean.CalneNorInfoBean;
import com.cs.bd.ad.manager.AdSdkManager;

/**
 * Hands the SDK's events to the biz that asked.
 */
public class LoadListenerProxy implements AdSdkManager.ILoadAdvertDataListener {
    /**
     * Every callback calls target directly, so it must be non-null when the SDK calls back.
     * VLoadListenerProxy also casts it to the video listener type.
     */
    public AdSdkManager.ILoadAdvertDataListener target;

    public LoadListenerProxy(AdSdkManager.ILoadAdvertDataListener target) {
        this.target = target;
    }

    @Override
    public void onAdFail(int errorCode) {
        target.onAdFail(errorCode);
    }

    @Override
    public void onAdInfoFinish(boolean isImageDown, CalneNorInfoBean bean) {
        target.onAdInfoFinish(isImageDown, bean);
    }

    @Override
    public void onAdImageFinish(CalneNorInfoBean bean) {
        target.onAdImageFinish(bean);
    }

    @Override
    public void onAdShowed(Object ad) {
        target.onAdShowed(ad);
    }

    @Override
    public void onAdClicked(Object ad) {
        target.onAdClicked(ad);
    }

    @Override
    public void onAdClosed(Object ad) {
        target.onAdClosed(ad);
    }
}
