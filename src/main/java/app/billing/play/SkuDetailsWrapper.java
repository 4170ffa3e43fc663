package app.billing.play;

import e.d.a.a.m_2;
import app.subscribe.billing.ProductInfo;

/**
 * The billing library sku details wrapper.
 */
public class SkuDetailsWrapper extends ProductInfo {

    public final m_2 skuDetails;

    public SkuDetailsWrapper(m_2 d) {
        skuDetails = d;
    }

    @Override
    public String getOriginalJson() {
        return skuDetails.a();
    }

    @Override
    public String getSkuId() {
        return skuDetails.b();
    }

    @Override
    public m_2 getSkuDetails() {
        return skuDetails;
    }

    @Override
    public String getSkuType() {
        return skuDetails.d();
    }
}
