package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Test-only: makes the billing stand-in answer paid, selling each asked product as a "subs". */
public class TestMarket implements BillingClient.Market {
    public final List<Purchase> owned = new ArrayList<>();
    public Purchase nextPurchase;

    public static TestMarket install() {
        TestMarket market = new TestMarket();
        BillingClient.market = market;
        return market;
    }

    public static void uninstall() {
        BillingClient.market = null;
    }

    @Override
    public List<SkuDetails> skuDetails(String type, List<String> skus) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : skus) {
            try {
                list.add(new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"" + type + "\",\"price\":\"$1\"}"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return list;
    }

    @Override
    public Purchase buy(SkuDetails skuDetails) {
        owned.add(nextPurchase);
        return nextPurchase;
    }

    @Override
    public List<Purchase> purchases(String type) {
        return "subs".equals(type) ? owned : Collections.<Purchase>emptyList();
    }
}
