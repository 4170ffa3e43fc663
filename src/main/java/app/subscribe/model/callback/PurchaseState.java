package app.subscribe.model.callback;

import com.cs.bd.subscribe.StatusCode;

import app.subscribe.billing.Purchase;

/**
 * The end state of a subscribe request: its status and, after a purchase, the purchase.
 */
public class PurchaseState {
    public final StatusCode statusCode;
    public Purchase purchase;

    public PurchaseState(StatusCode statusCode) {
        this.statusCode = statusCode;
    }

    public void setPurchase(Purchase purchase) {
        this.purchase = purchase;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public Purchase getData() {
        return purchase;
    }

    public Purchase getPurchase() {
        return purchase;
    }

    @Override
    public String toString() {
        return "PurchaseState{" + statusCode + ", " + purchase + "}";
    }
}
