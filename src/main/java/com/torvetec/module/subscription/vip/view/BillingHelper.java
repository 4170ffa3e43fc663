package com.torvetec.module.subscription.vip.view;

import android.content.Context;

import java.util.List;

import app.billing.play.BillingManager;
import app.subscribe.billing.BaseBillingManager;
import app.subscribe.billing.PurchaseResult;

/**
 * Connects to the store for a price page. Once the connection is set up the view refreshes its
 * prices from the store; when the store is unavailable it refreshes from its bundled prices. The
 * view is told once.
 */
public class BillingHelper implements BaseBillingManager.BillingListener {
    public final VipSubsView view;
    public final BillingManager billingManager;
    public boolean refreshed;

    public BillingHelper(Context context, VipSubsView view) {
        this.view = view;
        // Only prices are read here; no purchase is made or counted through this manager.
        billingManager = new BillingManager(context, null, this);
    }

    public void querySkuDetails(List<String> productIds, BaseBillingManager.SkuDetailsListener listener) {
        billingManager.querySkuDetails("subs", productIds, listener);
    }

    @Override
    public void onBillingClientSetupFinished() {
        refresh(true);
    }

    @Override
    public void onQueryPurchasesFinished(PurchaseResult result) {
        // Before a finished setup this is the failed connection.
        if (!billingManager.setupFinished) {
            refresh(false);
        }
    }

    @Override
    public void onPurchasesUpdated(PurchaseResult result) {
    }

    private void refresh(boolean isFromMarket) {
        if (!refreshed) {
            refreshed = true;
            view.refreshPrices(isFromMarket);
        }
    }
}
