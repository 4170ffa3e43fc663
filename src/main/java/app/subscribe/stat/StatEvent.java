/*
 * Collects the columns of one statistics record in a mutable builder and freezes them into an
 * immutable StatEvent. The builder constructor fixes context, function id and operation code,
 * defaults the result code to 1 and derives weirdProduct from the product settings. The chained
 * setters fill the optional text columns, which stay null if never set. build copies every value
 * through the builder's static getters, so later changes to the builder do not alter an event
 * already built.
 */
package app.subscribe.stat;

import android.content.Context;

import com.cs.bd.subscribe.client.Product;

import app.subscribe.SubscribeSdk;

public class StatEvent {

    public final int functionId;
    public final String mapId;
    public final String operationCode;
    public final int resultCode;
    public final String entrance;
    public final String tabCategory;
    public final String position;
    public final String relatedObject;
    public final String adId;
    public final String remark;
    /**
     * Comes from isSubscribeAllowed when the builder is made, unless setWeirdProduct is called on
     * the builder afterwards.
     */
    public final boolean weirdProduct;

    /**
     * The application context taken by the builder, so the event does not hold on to an activity.
     */
    public final Context context;

    public StatEvent(StatEventBuilder builder) {
        this.context = StatEventBuilder.getContext(builder);
        this.resultCode = StatEventBuilder.getResultCode(builder);
        this.operationCode = StatEventBuilder.getOperationCode(builder);
        this.functionId = StatEventBuilder.getFunctionId(builder);
        this.mapId = StatEventBuilder.getMapId(builder);
        this.entrance = StatEventBuilder.getEntrance(builder);
        this.tabCategory = StatEventBuilder.getTabCategory(builder);
        this.position = StatEventBuilder.getPosition(builder);
        this.relatedObject = StatEventBuilder.getRelatedObject(builder);
        this.adId = StatEventBuilder.getAdId(builder);
        this.remark = StatEventBuilder.getRemark(builder);
        this.weirdProduct = StatEventBuilder.isWeirdProduct(builder);
    }

    /**
     * The disabled flag takes precedence: if disabled, the result is false whatever isWeirdProduct
     * says; otherwise it equals isWeirdProduct. The product is fetched from SubscribeSdk on every
     * call, so each new builder does this lookup once.
     */
    public static boolean isSubscribeAllowed(Context context) {
        Product product = SubscribeSdk.getInstance(context).getProduct();
        return product.isWeirdDisabled() ? false : product.isWeirdProduct();
    }

    public static class StatEventBuilder {
        public final Context context;
        public final String operationCode;
        public int functionId;
        public String mapId;
        public String entrance;
        public String tabCategory;
        public String position;
        public String relatedObject;
        public String adId;
        public String remark;
        public boolean weirdProduct;

        /**
         * Default result code; a builder whose setResultCode is never called records 1.
         */
        public int resultCode = 1;

        public StatEvent build() {
            return new StatEvent(this);
        }

        public StatEventBuilder(Context context, int functionId, String operationCode) {
            // A null context throws NullPointerException here. Only the application context is
            // stored, but the original context is what goes to isSubscribeAllowed below.
            this.context = context.getApplicationContext();
            this.functionId = functionId;
            this.operationCode = operationCode;
            // setWeirdProduct is final, so this call from the constructor cannot reach a subclass
            // override before the subclass is set up.
            this.setWeirdProduct(isSubscribeAllowed(context));
        }

        /**
         * Static accessors used by the StatEvent constructor; each reads one field as it stands at
         * build time.
         */
        public static Context getContext(StatEventBuilder builder) {
            return builder.context;
        }

        public static int getResultCode(StatEventBuilder builder) {
            return builder.resultCode;
        }

        public static String getOperationCode(StatEventBuilder builder) {
            return builder.operationCode;
        }

        public static int getFunctionId(StatEventBuilder builder) {
            return builder.functionId;
        }


        public static String getMapId(StatEventBuilder builder) {
            return builder.mapId;
        }

        public static String getEntrance(StatEventBuilder builder) {
            return builder.entrance;
        }

        public static String getTabCategory(StatEventBuilder builder) {
            return builder.tabCategory;
        }

        public static String getPosition(StatEventBuilder builder) {
            return builder.position;
        }

        public static String getRelatedObject(StatEventBuilder builder) {
            return builder.relatedObject;
        }

        public static String getAdId(StatEventBuilder builder) {
            return builder.adId;
        }

        public static String getRemark(StatEventBuilder builder) {
            return builder.remark;
        }

        public static boolean isWeirdProduct(StatEventBuilder builder) {
            return builder.weirdProduct;
        }


        public StatEventBuilder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public StatEventBuilder setRelatedObject(String relatedObject) {
            this.relatedObject = relatedObject;
            return this;
        }

        public StatEventBuilder setEntrance(String entrance) {
            this.entrance = entrance;
            return this;
        }

        public StatEventBuilder setResultCode(int resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public StatEventBuilder setPosition(String position) {
            this.position = position;
            return this;
        }

        public StatEventBuilder setRemark(String remark) {
            this.remark = remark;
            return this;
        }

        public StatEventBuilder setMapId(String mapId) {
            this.mapId = mapId;
            return this;
        }

        public StatEventBuilder setTabCategory(String tabCategory) {
            this.tabCategory = tabCategory;
            return this;
        }

        /**
         * Returns the builder for chaining, like the other setters.
         */
        public final StatEventBuilder setWeirdProduct(boolean weirdProduct) {
            this.weirdProduct = weirdProduct;
            return this;
        }

    }
}
