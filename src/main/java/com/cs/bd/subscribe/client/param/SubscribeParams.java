/*
 * Holds configuration values for subscription setup, built through a fluent Builder. Callers get a
 * Builder from builder(), then chain with-methods that each set one field and return the same
 * builder. Calling build() runs the constructor, which copies every builder field into the new
 * SubscribeParams. Provider, reporter, uri and ids become final after that copy, while strategy,
 * tag and source stay writable.
 */
package com.cs.bd.subscribe.client.param;

import android.net.Uri;

import app.subscribe.model.callback.SubscribeCallback;
import app.subscribe.model.callback.SubscribeEvent;

/**
 * 配置参数数据
 */

public class SubscribeParams{

    /**
     * 来源
     */
    public String source;
    /**
     * 订阅回调记录回调
     */
    public final SubscribeCallback reporter;
    /**
     * tag 记录
     */
    public String tag;
    /**
     * 客户端数据提供者
     */
    public final SubscribeEvent provider;
    /**
     * 数据地址
     */
    public final Uri uri;
    /**
     * Not final, unlike provider, reporter, uri and ids, so it can be changed after build(); the
     * same holds for tag and source.
     */
    public ConfigStrategy strategy;
    /**
     * id 列表
     */
    public final int[] ids;

    /**
     * Copies by reference, so the ids array is shared with the builder and with any other instance
     * built from it; a null builder throws NullPointerException on the first read.
     */
    public SubscribeParams(Builder builder) {
        provider = Builder.getProvider(builder);
        reporter = Builder.getReporter(builder);
        uri = Builder.getUri(builder);
        ids = Builder.getIds(builder);
        strategy = Builder.getStrategy(builder);
        tag = builder.tag;
        source = builder.source;
    }

    /**
     * 获取Builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * 解析策略的枚举
     */
    public enum ConfigStrategy {

        OnlineDataFirst,
        LocalData,
        OnlineDataAndLocalData
    }


    /**
     * Starts with strategy OnlineDataAndLocalData and every other field null. Each built instance
     * takes whatever values the builder holds at the moment build() runs, so one builder can
     * produce several instances.
     */
    public static class Builder{
        //解析策略
        public ConfigStrategy strategy = ConfigStrategy.OnlineDataAndLocalData;
        /**
         * 订阅回调记录回调
         */
        public SubscribeCallback reporter;
        /**
         * 客户端数据提供者
         */
        public SubscribeEvent provider;
        /**
         * tag 记录
         */
        public String tag;
        /**
         * 来源
         */
        public String source;
        /**
         * 数据地址
         */
        public Uri uri;
        /**
         * id 列表
         */
        public int[] ids;

        /**
         * 设置客户端数据提供者
         */
        public Builder withProvider(SubscribeEvent provider) {
            this.provider = provider;
            return this;
        }
        public Builder withTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * 设置策略
         */
        public Builder withStrategy(ConfigStrategy strategy) {
            // Passing null replaces the OnlineDataAndLocalData default with null.
            this.strategy = strategy;
            return this;
        }
        /**
         * 设置订阅的reporter
         */
        public Builder withReporter(SubscribeCallback reporter) {
            this.reporter = reporter;
            return this;
        }

        /**
         * 设置配置数据的source
         */
        public Builder withSource(String source) {
            this.source = source;
            return this;
        }

        /**
         * 设置ID
         */
        public Builder withIds(int[] ids) {
            this.ids = ids;
            return this;
        }

        /**
         * 构造实体化
         */
        public SubscribeParams build() {
            // uri has no with-method; it reaches the new instance only if the public Builder field
            // was assigned first.
            return new SubscribeParams(this);
        }

        public static SubscribeEvent getProvider(Builder builder) {
            return builder.provider;
        }

        public static SubscribeCallback getReporter(Builder builder) {
            return builder.reporter;
        }

        public static Uri getUri(Builder builder) {
            return builder.uri;
        }

        public static int[] getIds(Builder builder) {
            return builder.ids;
        }

        public static ConfigStrategy getStrategy(Builder builder) {
            return builder.strategy;
        }

    }
}
