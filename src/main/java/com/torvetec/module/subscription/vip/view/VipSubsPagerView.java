package com.torvetec.module.subscription.vip.view;

import app.story.resource.vip.view.callback.SubsCallback;

/**
 * A paged paywall: next moves one page on, the last page buys, "not now" closes the page.
 */
public interface VipSubsPagerView extends SubsCallback {
    void startPurchaseFlow();

    void closeParentActivity();

    void nextPage();

    @Override
    default void onNext() {
        nextPage();
    }

    @Override
    default void onFinish() {
        startPurchaseFlow();
    }

    @Override
    default void onNotStart() {
        closeParentActivity();
    }
}
