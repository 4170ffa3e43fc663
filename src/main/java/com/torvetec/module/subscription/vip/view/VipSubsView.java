package com.torvetec.module.subscription.vip.view;

import app.mvp.view.ToastView;

/**
 * A paywall whose prices come from the store when it answers, else from its bundled strings.
 */
public interface VipSubsView extends ToastView {
    void refreshPrices(boolean isFromMarket);
}
