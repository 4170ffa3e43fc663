/*
 * Adapts a Play billing library SkuDetails to the app's ProductInfo, with each accessor reading
 * straight from the wrapped details; launchPurchaseFlow later unwraps it through getSkuDetails.
 */
package app.billing.play;

import com.android.billingclient.api.SkuDetails;
import app.subscribe.billing.ProductInfo;

/**
 * The billing library sku details wrapper.
 */
public class SkuDetailsWrapper extends ProductInfo {

    public final SkuDetails skuDetails;

    public SkuDetailsWrapper(SkuDetails d) {
        skuDetails = d;
    }

    @Override
    public String getOriginalJson() {
        return skuDetails.getOriginalJson();
    }

    @Override
    public String getProductId() {
        return skuDetails.getSku();
    }

    @Override
    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    @Override
    public String getSkuType() {
        return skuDetails.getType();
    }
}
