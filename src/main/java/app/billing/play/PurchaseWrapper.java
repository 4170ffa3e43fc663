package app.billing.play;

import android.text.TextUtils;

import app.subscribe.billing.Purchase;

import e.d.a.a.j_2;

import java.util.ArrayList;
import java.util.List;

/**
 * The billing library purchase wrapper.
 */
public class PurchaseWrapper extends Purchase {

    public final j_2 purchase;

    public PurchaseWrapper(j_2 p) {
        purchase = p;
    }
    public static List<Purchase> wrapPurchases(List<j_2> purchases) {
        if (purchases == null) {
            return null;
        }
        List<Purchase> result = new ArrayList<>();
        List<j_2> list = new ArrayList<>();
        list.addAll(purchases);
        for (j_2 purchase : list) {
            if (purchase != null) {
                result.add(new PurchaseWrapper(purchase));
            }
        }
        return result;
    }
    @Override
    public String getOrderId() {
        return purchase.a();
    }

    @Override
    public String getPackageName() {
        return purchase.c();
    }

    @Override
    public j_2 getPurchase() {
        return purchase;
    }

    @Override
    public String getToken() {
        return purchase.d();
    }

    @Override
    public String getSku() {
        return purchase.f();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof PurchaseWrapper)) {
            return false;
        }

        PurchaseWrapper that = (PurchaseWrapper) o;
        return TextUtils.equals(getProductId(), that.getProductId())
                && TextUtils.equals(getPurchaseToken(), that.getPurchaseToken());
    }

    @Override
    public boolean isAutoRenewing() {
        return purchase.h();
    }

    public String getProductId() {
        return purchase.b();
    }

    public String getPurchaseToken() {
        return purchase.e();
    }

    @Override
    public int hashCode() {
        return getProductId().hashCode();
    }

    @Override
    public String toString() {
        return purchase.toString();
    }
}
