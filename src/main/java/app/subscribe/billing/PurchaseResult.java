package app.subscribe.billing;

import com.cs.bd.subscribe.StatusCode;

import java.util.List;

/**
 * The status of a purchase query or update and the purchases it returned.
 */
public class PurchaseResult {
    public final StatusCode statusCode;
    public final List<Purchase> purchases;

    public PurchaseResult(StatusCode statusCode, List<Purchase> purchases) {
        this.statusCode = statusCode;
        this.purchases = purchases;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public List<Purchase> getData() {
        return purchases;
    }

    public boolean isSuccess() {
        return statusCode == StatusCode.OK;
    }
}
