package com.unity3d.ads;

import android.app.Activity;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import stub.ads.Placeholder;

/**
 * Stand-in for Unity Ads (3.x): no network. After initialize every placement is ready with a
 * placeholder video; show opens the full-screen placeholder page and reports start, click and a
 * completed finish (the reward) when it is closed. While Placeholder.failLoads is set, initialize
 * reports an error and no placement gets ready.
 */
public final class UnityAds {

    private static IUnityAdsListener listener;
    private static boolean initialized;

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityListener, boolean testMode) {
        listener = unityListener;
        initialized = !Placeholder.failLoads;
        if (!initialized) {
            Placeholder.post(() -> unityListener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, "stand-in set to fail"));
        }
    }

    public static boolean isReady(String placementId) {
        return initialized && !Placeholder.failLoads;
    }

    public static void show(Activity activity, final String placementId) {
        final IUnityAdsListener target = listener;
        Placeholder.openPage(activity, new Placeholder.Events() {
            @Override
            public void onShown() {
                target.onUnityAdsStart(placementId);
            }

            @Override
            public void onClicked() {
                if (target instanceof IUnityAdsExtendedListener) {
                    ((IUnityAdsExtendedListener) target).onUnityAdsClick(placementId);
                }
            }

            @Override
            public void onClosed() {
                target.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }

    public enum FinishState {ERROR, SKIPPED, COMPLETED}

    public enum UnityAdsError {NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, SHOW_ERROR, INTERNAL_ERROR}

    public enum PlacementState {READY, NOT_AVAILABLE, DISABLED, WAITING, NO_FILL}
}
