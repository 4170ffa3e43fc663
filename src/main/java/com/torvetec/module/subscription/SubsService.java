/*
 * Exposes subscription operations to other modules through the ISubsService router interface,
 * mostly by delegating to static SubscribeManager calls. init creates the VipStatePresenter that
 * isSubscribed reads, so init must run first. SDK setup and a background purchase query happen
 * only in the main process. showSubsDialog packs the wallpaper arguments into a bundle and reuses
 * openSubsPage.
 */
package com.torvetec.module.subscription;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torvetec.module.common.CommonApplication;
import com.torvetec.module.common.router.subscription.ISubsService;
import com.torvetec.module.framework.base.BaseApplication;

import channel.ChannelInfo;
import app.thread.TaskDispatcher;
import app.util.log.LogUtils;
import app.story.resource.SubscribeManager;
import app.vip.state.VipStatePresenter;

/**
 * ARouter path under which other modules look up this service.
 */
@Route(path = "/subscription/subsService")
public class SubsService implements ISubsService {

    /**
     * Null until init runs.
     */
    public VipStatePresenter sdkManager;

    @Override
    public String getSubsProductId(Context context) {
        return SubscribeManager.getAbTestId(context);
    }

    @Override
    public void openSubsPage(Context context, int scene, Bundle bundle) {
        SubscribeManager.openVipPageWithParams(context, scene, false, bundle);
    }

    @Override
    public boolean checkSubsFeature(Context context, int scene) {
        return SubscribeManager.prefetchSubsConfig(context, true, scene);
    }

    @Override
    public void updateExpireTime(Context context, long time) {
        SubscribeManager.recordSubsTime(context, time);
    }

    @Override
    public boolean isSubscribed() {
        // The result is whatever isBlocked() returns. Calling this before init throws a
        // NullPointerException.
        return sdkManager.isBlocked();
    }

    @Override
    public void restoreSubs(Context context) {
        SubscribeManager.updateTeldeVex(context);
    }

    @Override
    public void showSubsDialog(Context context, int scene, int wallpaperId, int unlockScene) {
        Bundle bundle = new Bundle();
        // Both ids travel to the VIP page in the extras bundle under these keys.
        bundle.putInt("wallpaper_id", wallpaperId);
        bundle.putInt("unlock_wallpaper_scene", unlockScene);

        openSubsPage(context, scene, bundle);
    }

    @Override
    public void launchSubsPurchase(Context context, int scene) {
        SubscribeManager.openVipPage(context, scene, false);
    }

    @Override
    public void init(Context context) {
        sdkManager = new VipStatePresenter(context);
        // Other processes still get the presenter but skip the SDK setup and the purchase query.
        if (CommonApplication.isMainProcess()) {
            boolean isAmz = ChannelInfo.getInstance(context).isAmz();
            SubscribeManager.initSdk(context, isAmz, BaseApplication.sIsDebug);
            // initSdk finishes on the calling thread before this task is posted, so the purchase
            // query always starts after setup.
            TaskDispatcher.getInstance().postAsync(() -> SubscribeManager.queryPurchases(context));
        } else {
            LogUtils.logTrace("Subscription",
                    "NOT main proceess, no need to init subscription sdk.");
        }
    }
}
