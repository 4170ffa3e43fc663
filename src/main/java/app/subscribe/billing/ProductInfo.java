package app.subscribe.billing;

import com.android.billingclient.api.SkuDetails;

/**
 * A store product as the SDK sees it.
 */
public abstract class ProductInfo {
    public abstract String getOriginalJson();

    public abstract String getProductId();

    public abstract SkuDetails getSkuDetails();

    /** "subs" or "inapp". */
    public abstract String getSkuType();

    /** The product's kind as reported in the order statistics: its sku type. */
    public String getProductKey() {
        return getSkuType();
    }

    /** The formatted price, as the store gives it. */
    public String getPrice() {
        return getSkuDetails().getPrice();
    }
}
