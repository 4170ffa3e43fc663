/*
 * Groups a style number, the SubscribeData with the screen values, and an event callback object
 * into one Serializable container whose public fields also have getters and setters.
 */
package com.cs.bd.subscribe.client.custom;

import app.subscribe.model.custom.CustomEventCallback;

import java.io.Serializable;

/**
 * 用户界面源数据
 */

public class SyncSubscribeData implements Serializable {

    /**
     * 展示界面的样式
     */
    public int mCustomStyle;
    /**
     * 界面UI源数据（数据）
     */
    public SubscribeData mSubscribeData;
    /**
     * 用户埋点
     */
    public CustomEventCallback mICustomEvent;

    public SubscribeData getSubscribeData() {
        return mSubscribeData;
    }

    /**
     * Keeps the reference given, so later edits to that SubscribeData are seen through this
     * object.
     */
    public void setSubscribeData(SubscribeData subscribeData) {
        mSubscribeData = subscribeData;
    }

    public int getCustomStyle() {
        return mCustomStyle;
    }

    public void setCustomStyle(int customStyle) {
        mCustomStyle = customStyle;
    }

    public CustomEventCallback getICustomEvent() {
        return mICustomEvent;
    }

    public void setICustomEvent(CustomEventCallback ICustomEvent) {
        mICustomEvent = ICustomEvent;
    }
}
