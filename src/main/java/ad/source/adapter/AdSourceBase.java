/*
 * Base for ad SDK adapters. Subclasses start a request in load(), and SDK callbacks are funnelled
 * through the notify methods to the one outer listener held here. Each notify method does nothing
 * when that listener is null. Results are filed under adUnitId, which subclasses may reassign
 * before notifying.
 */
package ad.source.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.cs.bd.ad.params.OuterAdLoader;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;
import com.torvetec.module.framework.base.view.activity.BaseActivity;
import com.torvetec.module.framework.dummy.DummyActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告适配器基类
 */
public abstract class AdSourceBase<T> {

    public String adUnitId;

    public OuterAdLoader.OuterSdkAdSourceListener listener;
    
    public AdSourceBase(String adUnitId, OuterAdLoader.OuterSdkAdSourceListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }
    
    /**
     * Above KITKAT the activity comes from DummyActivity.getInstance, and otherwise from the
     * framework's top activity. Callers treat a null result as an error.
     */
    public Activity getActivity(Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            return DummyActivity.getInstance(context);
        }
        return BaseActivity.getTopActivity();
    }
    
    public final void notifyShown(T adBase) {
        if (listener != null) {
            listener.onAdShowed(adBase);
        }
    }
    
    public final void notifyClicked(T adBase) {
        if (listener != null) {
            listener.onAdClicked(adBase);
        }
    }
    
    public final void notifyFinished(T adBase) {
        if (listener != null) {
            // The single ad is wrapped in a one-element list filed under the current adUnitId,
            // because SdkAdSourceAdInfoBean takes ads as lists per unit id.
            SdkAdSourceAdInfoBean sdkBean = new SdkAdSourceAdInfoBean();
            List<Object> adLst = new ArrayList<Object>();
            adLst.add(adBase);
            sdkBean.addAdViewList(adUnitId, adLst);
            listener.onFinish(sdkBean);
        }
    }
    
    public final void notifyClosed(T adBase) {
        if (listener != null) {
            listener.onAdClosed(adBase);
        }
    }
    
    public final void notifyError(int errorCode) {
        if (listener != null) {
            listener.onException(errorCode);
        }
    }

    /**
     * 不同广告源超时时间
     */
    public int getTimeout() {
        // The default is 30000 ms, which subclasses may override. UnityAdSource waits this long
        // before reporting a placement that is not ready.
        return 30000;
    }

    public abstract void load();
}
