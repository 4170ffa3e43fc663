/*
 * Serializable handle that carries a subscription page's callback id, scene and style, and
 * forwards page events to the CustomEventCallback registered under that id in SubscribeManager.
 * Each event method looks up the live callback by id at call time, so the handle itself stays
 * serializable. If no callback is found, the method logs and returns without forwarding anything
 * or reporting statistics. Purchase clicks and exits are forwarded first and then reported as
 * statistics tagged with scene, style and the online A/B test id. After destroy removes the
 * registry entry, every forwarding call becomes a logged no-op.
 */
package com.torvetec.module.subscription.vip.bean;

import android.app.Activity;
import android.content.Context;

import com.cs.bd.subscribe.client.custom.ExitStatus;
import com.cs.bd.subscribe.client.custom.SubscribeData;

import app.statistics.StatisticsEvent;
import app.statistics.StatisticsUpload1560;
import app.util.log.LogUtils;
import app.story.resource.SubscribeManager;
import app.ad.config.AdPolicy;
import app.statistics2.StatisticsUploader;
import app.subscribe.model.callback.SubscribeCallback;
import app.subscribe.model.callback.SubscribeEvent;
import app.subscribe.model.custom.CustomEventCallback;

import java.io.Serializable;

/**
 * Theme: 事件回调实现
 */
public class SubsEventCallback implements Serializable {

    /**
     * Key into SubscribeManager's callback registry; the handle holds only this id, never the
     * callback object.
     */
    public final int mId;
    /**
     * Entry scene, used to build the AdPolicy passed to the callback and as the entrance field of
     * every statistic reported here.
     */
    public final int mScene;
    public final int mStyle;

    public SubsEventCallback(int id, int scene, int style) {
        mId = id;
        mScene = scene;
        mStyle = style;
    }

    /** 获取对应入口的 {@link SubscribeEvent} */
    private SubscribeEvent getSceneObj() {
        // A new AdPolicy is built from mScene on each call; nothing is cached.
        return new AdPolicy(mScene);
    }

    /** 销毁回调 */
    public void destroy() {
        SubscribeManager.removeCallback(mId);
    }

    /** {@link CustomEventCallback#onFinishVideoShow} */
    public void finishVideoShow(String url, int currTime) {
        CustomEventCallback event = SubscribeManager.getCallback(mId);
        if (event == null) {
            LogUtils.logError("Subscription", "customEvent is null.");
            return;
        }

        event.onFinishVideoShow(url, currTime);
    }

    public int getScene() {
        return mScene;
    }

    public int getStyle() {
        return mStyle;
    }

    /** {@link CustomEventCallback#onBuyClick}、统计 */
    public void onBuyClick(Activity activity, SubscribeData.SubscribeItem item, String extra,
                           SubscribeCallback result) {
        CustomEventCallback event = SubscribeManager.getCallback(mId);
        if (event == null) {
            LogUtils.logError("Subscription", "customEvent is null.");
            return;
        }

        // Both statistics below run only after a callback was found, and item must be non-null
        // because its subscribe id is read.
        event.onBuyClick(activity, getSceneObj(), item, extra, result);

        StatisticsUploader.uploadSimple(activity,
                2,
                getScene(), getStyle(),
                item.getSubscribeId());

        // Second record for the same click: the map id carries the product id, the entrance the
        // scene and the tab category the style.
        StatisticsEvent.Builder builder = new StatisticsEvent.Builder(activity,
                "sub_btn_a000");
        builder.setMapId(item.getSubscribeId());
        builder.setEntrance(mScene + "");
        builder.setTabCategory(mStyle + "");
        builder.setRelatedObject(SubscribeManager.getOnlineAbTestId(activity));
        StatisticsEvent event1 = builder.build();
        StatisticsUpload1560.upload(event1);
    }

    /** {@link CustomEventCallback#onExit}、统计 */
    public void onExit(Context c, ExitStatus status, long duration) {
        CustomEventCallback event = SubscribeManager.getCallback(mId);
        if (event == null) {
            LogUtils.logError("Subscription", "customEvent is null.");
            return;
        }

        event.onExit(getSceneObj(), status);

        // Exit mapping: CLOSE_BUTTON gives position "1", HOME_BUTTON gives "3", and any other
        // status, such as BACK_BUTON, gives "2". Duration is kept only for non-home exits and only
        // when positive, so closing after 3500 gives map id "3500", while 0 leaves it null.
        String type = null;
        String durationStr = null;

        switch (status) {
            case CLOSE_BUTTON:

                type = "1";

                if (duration > 0) {
                    durationStr = duration + "";
                }
                break;
            case HOME_BUTTON:
                type = "3";
                break;
            default:

                type = "2";

                if (duration > 0) {
                    durationStr = duration + "";
                }
                break;
        }

        StatisticsEvent.Builder builder = new StatisticsEvent.Builder(c,
                "sub_close_a000");
        builder.setMapId(durationStr);
        builder.setEntrance(mScene + "");
        builder.setTabCategory(mStyle + "");
        builder.setPosition(type);
        builder.setRelatedObject(SubscribeManager.getOnlineAbTestId(c));
        StatisticsEvent event1 = builder.build();
        StatisticsUpload1560.upload(event1);
    }

    /** {@link CustomEventCallback#onShow} */
    public void onShow() {
        CustomEventCallback event = SubscribeManager.getCallback(mId);
        if (event == null) {
            LogUtils.logError("Subscription", "customEvent is null.");
            return;
        }

        event.onShow(getSceneObj());
    }

}
