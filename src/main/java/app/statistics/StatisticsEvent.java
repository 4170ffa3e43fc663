/*
 * An immutable snapshot of one statistics record. A Builder collects the operation code and the
 * optional fields, build copies them into final fields, and the upload classes read those fields
 * to assemble the pipe-separated text. No field is validated.
 */
package app.statistics;

import android.content.Context;

public class StatisticsEvent {
    /**
     * Always the application context taken by the Builder, never the context the caller passed in.
     */
    public final Context context;
    public final String operationCode;
    public final int operationResult;
    public final String mapId;
    public final String tabCategory;
    public final String position;
    /**
     * Has no builder setter, so it is filled only by assigning Builder.adId directly;
     * StatisticsUpload1560 puts it in the record, while StatisticsUpload1331 only logs it.
     */
    public final String adId;
    public final String relatedObject;
    public final String entrance;
    public final String remark;

    /**
     * Copies each builder field through the static getters, so later changes to the builder do not
     * affect this event.
     */
    public StatisticsEvent(Builder builder) {
        context = Builder.getContext(builder);
        operationResult = Builder.getResult(builder);
        operationCode = Builder.getOperationCode(builder);
        mapId = Builder.getMapId(builder);
        entrance = Builder.getEntrance(builder);
        tabCategory = Builder.getTabCategory(builder);
        position = Builder.getPosition(builder);
        relatedObject = Builder.getRelatedObject(builder);
        adId = Builder.getAdId(builder);
        remark = Builder.getRemark(builder);
    }

    public static class Builder {
        public final String operationCode;
        public final Context context;
        /**
         * Every event carries 1 unless this public field is overwritten before build, because
         * there is no setter for it.
         */
        public int result = 1;
        public String mapId;
        public String entrance;
        public String tabCategory;
        public String position;
        public String relatedObject;
        public String adId;    // 1560
        /**
         * Unset strings stay null and upload as "null".
         */
        public String remark;

        public Builder(Context context, String operationCode) {
            // getApplicationContext is called at once, so a null context throws here.
            this.context = context.getApplicationContext();
            this.operationCode = operationCode;
        }

        public Builder setEntrance(String entrance) {  // 进入/打开方式，code
            this.entrance = entrance;
            return this;
        }

        public Builder setMapId(String mapId) {
            this.mapId = mapId;
            return this;
        }

        public Builder setRelatedObject(String relatedObject) {
            this.relatedObject = relatedObject;
            return this;
        }

        public Builder setTabCategory(String tabCategory) {  // 分类 名称
            this.tabCategory = tabCategory;
            return this;
        }

        public Builder setPosition(String position) { // 位置
            this.position = position;
            return this;
        }

        public Builder setRemark(String remark) {
            this.remark = remark;
            return this;
        }

        /**
         * Each call returns a new event; the builder stays mutable and can be reused for further
         * events.
         */
        public StatisticsEvent build() {
            return new StatisticsEvent(this);
        }

        /**
         * These static accessors are used only by the StatisticsEvent constructor and return the
         * raw field, null included.
         */
        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static int getResult(Builder builder) {
            return builder.result;
        }

        public static String getOperationCode(Builder builder) {
            return builder.operationCode;
        }

        public static String getMapId(Builder builder) {
            return builder.mapId;
        }

        public static String getEntrance(Builder builder) {
            return builder.entrance;
        }

        public static String getTabCategory(Builder builder) {
            return builder.tabCategory;
        }

        public static String getPosition(Builder builder) {
            return builder.position;
        }

        public static String getRelatedObject(Builder builder) {
            return builder.relatedObject;
        }

        public static String getAdId(Builder builder) {
            return builder.adId;
        }

        public static String getRemark(Builder builder) {
            return builder.remark;
        }
    }

}
