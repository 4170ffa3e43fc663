/*
 * Serves every Unity Ads placement from one shared adapter. Each request stores its listener under
 * the placement id, calls UnityAds.initialize with this object as the callback, and starts a timer
 * that reports -1 if the placement is not ready in time. The SDK calls back with only a placement
 * id, so each callback looks up that id's listener and, under the lock, copies it and the id into
 * the inherited fields before using the base notify methods. placementLoaded records which
 * placements reported ready.
 */
package ad.source.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cs.bd.ad.params.OuterAdLoader;
import com.torvetec.module.framework.base.BaseApplication;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import app.stats.StatsReporter;
import app.util.log.LogUtils;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class UnityAdSource extends AdSourceBase<UnityAd> implements IUnityAdsExtendedListener {

    /**
     * Declared volatile so that the double-checked creation in getInstance publishes a fully built
     * object.
     */
    public static volatile UnityAdSource instance;

    /**
     * Holds one listener per placement, so a second request for the same placement replaces the
     * first one's listener.
     */
    public Map<String, OuterAdLoader.OuterSdkAdSourceListener> listeners = new HashMap<>();
    public Map<String, Boolean> placementLoaded = new HashMap<>();
    
    /**
     * Guards both maps and the inherited listener and adUnitId fields, which every callback
     * rewrites before it notifies.
     */
    public Object lock = new Object();
    
    public UnityAdSource(String adUnitId) {
        super(adUnitId, null);
    }
    
    /**
     * The adUnitId of the first call only seeds the base field. Every call, including the first,
     * then runs request with its own arguments.
     */
    public static UnityAdSource getInstance(Context context,
                                            final String adUnitId,
                                            OuterAdLoader.OuterSdkAdSourceListener listener) {
        if (instance == null) {
            synchronized (UnityAdSource.class) {
                if (instance == null) {
                    instance = new UnityAdSource(adUnitId);
                }
            }
        }
        instance.request(context, adUnitId, listener);
        return instance;
    }
    
    public final void request(Context context,
                              final String adUnitId,
                              OuterAdLoader.OuterSdkAdSourceListener listener) {
        // A null context is reported straight to this caller's listener, since nothing has been
        // registered yet.
        if (context == null) {
            listener.onException(-1);
            return;
        }
        Activity activity = getActivity(context);
        if (activity != null) {
            synchronized (lock) {
                listeners.put(adUnitId, listener);
            }
            UnityAds.initialize(activity, "YOUR_UNITY_GAME_ID", this, false);
            // Captures the requested placement, since a callback may change the shared field
            // before the timer fires.
            final String currentAdUnit = adUnitId;
            // reports a timeout for the placement if it is not ready in time
            Single
                    .timer(getTimeout(), TimeUnit.MILLISECONDS)
                    .observeOn(Schedulers.io())
                    .map(new Function<Long, Boolean>() {
                        @Override
                        public Boolean apply(Long aLong) throws Exception {
                            // Runs on an io thread after getTimeout() ms. Example: "p" is
                            // requested at time 0. If onUnityAdsReady("p") came at 5 s,
                            // placementLoaded holds "p" and nothing happens at 30 s. Otherwise the
                            // listener for "p" gets -1 and is removed.
                            UnityAdSource.this.loadAdUnit(UnityAdSource.this, currentAdUnit);
                            return true;
                        }
                    })
                    .subscribe();
        } else {
            listener.onException(-1);
        }
    }

    /**
     * Static bridge that only forwards to activate.
     */
    public static void loadAdUnit(final UnityAdSource source, String adUnitId) {
        source.activate(adUnitId);
    }

    /**
     * Reports a timeout for a placement that is registered but never became ready. Removing its
     * listener makes the callbacks ignore that placement afterwards.
     */
    public final void activate(String adUnitId) {
        synchronized (lock) {
            if (placementLoaded != null && !placementLoaded.containsKey(adUnitId)) {
                if (listeners.containsKey(adUnitId)) {
                    listener = listeners.get(adUnitId);
                    this.adUnitId = adUnitId;
                    notifyError(-1);
                    listeners.remove(adUnitId);
                }
            }
        }
    }

    /**
     * The placement-free load does nothing; placements are handled through request and
     * load(String).
     */
    @Override
    public void load() {

    }

    /**
     * Delivers a result at once for a placement the SDK already reports ready, marking it loaded
     * so the timer stays quiet. Nothing happens when no listener is registered for it.
     */
    public void load(String adUnitId) {
        LogUtils.logTrace("BaseAd", "load(): currentAdUnit = " + adUnitId);
        synchronized (lock) {
            if (listeners != null && !listeners.isEmpty()) {
                if (UnityAds.isReady(adUnitId)) {
                    if (listeners.containsKey(adUnitId)) {
                        placementLoaded.put(adUnitId, true);
                        listener = listeners.get(adUnitId);
                        this.adUnitId = adUnitId;
                        notifyFinished(new UnityAd(adUnitId));
                    }
                }
            }
        }
    }

    @Override
    public void onUnityAdsReady(String s) {
        LogUtils.logTrace("BaseAd", "onUnityAdsReady(): placementId = " + s);
        synchronized (lock) {
            if (!TextUtils.isEmpty(s) && listeners != null && !listeners.isEmpty()) {
                if (listeners.containsKey(s)) {
                    // Marking the placement loaded before notifying keeps the pending timer from
                    // also reporting an error.
                    placementLoaded.put(s, true);
                    listener = listeners.get(s);
                    this.adUnitId = s;
                    notifyFinished(new UnityAd(adUnitId));
                }
            }
        }
    }

    @Override
    public void onUnityAdsStart(String s) {
        LogUtils.logTrace("BaseAd", "onUnityAdsStart(): placementId = " + s);
        synchronized (lock) {
            if (!TextUtils.isEmpty(s) && listeners != null && !listeners.isEmpty()) {
                if (listeners.containsKey(s)) {
                    listener = listeners.get(s);
                    this.adUnitId = s;
                    notifyShown(new UnityAd(adUnitId));
                }
            }
        }
    }

    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
        LogUtils.logTrace("BaseAd", "onUnityAdsFinish(): placementId = " + s);
        synchronized (lock) {
            if (!TextUtils.isEmpty(s) && listeners != null && !listeners.isEmpty()) {
                if (listeners.containsKey(s)) {
                    // Clears the loaded mark, so a later timer for this placement reports -1 again
                    // unless it becomes ready anew. The listener stays registered.
                    placementLoaded.remove(s);
                    listener = listeners.get(s);
                    this.adUnitId = s;
                    notifyClosed(new UnityAd(adUnitId));
                }
            }
        }
        // The statistic is sent outside the lock, for any placement id, whether or not it is
        // registered.
        StatsReporter.uploadAdStatistic(BaseApplication.getApplication(), s,
                "get_award",
                1, null, null, null, null, null, null);
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
        // Errors are only logged, so a pending request learns of a failure only through its
        // timeout.
        LogUtils.logTrace("BaseAd", "onUnityAdsError(): error = " + unityAdsError +
                "; message = " + s);
    }

    @Override
    public void onUnityAdsPlacementStateChanged(
            String s,
            UnityAds.PlacementState placementState,
            UnityAds.PlacementState placementState1) {

    }

    @Override
    public void onUnityAdsClick(String s) {
        LogUtils.logTrace("BaseAd", "onUnityAdsClick(): placementId = " + s);
        synchronized (lock) {
            if (!TextUtils.isEmpty(s) && listeners != null && !listeners.isEmpty()) {
                if (listeners.containsKey(s)) {
                    listener = listeners.get(s);
                    adUnitId = s;
                    notifyClicked(new UnityAd(adUnitId));
                }
            }
        }
    }
}
