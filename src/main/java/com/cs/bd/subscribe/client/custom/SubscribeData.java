/*
 * Holds the text, media, key-interception, default-selection and item-list values for a
 * subscription screen, plus a nested SubscribeItem type for each listed product. Both classes are
 * plain Serializable holders with public fields and matching getters and setters. Only
 * setSubscribeItems does more than copy a value: it links each item back to this object through
 * setBelong. Because that back-link is set only there, items should be attached through
 * setSubscribeItems rather than by assigning the field.
 */
package com.cs.bd.subscribe.client.custom;

import java.io.Serializable;
import java.util.List;

/**
 * 界面UI相关数据
 */
public class SubscribeData implements Serializable {

    /**
     * 标题
     */
    public String title;
    /**
     * 描述
     */
    public String description;
    /**
     * 跟随按钮显示
     */
    public String buttonConfirmText;
    /**
     * banner
     */
    public String banner;
    /**
     * 子标题
     */
    public String subTitle;
    /**
     * 更多文字
     */
    public String moreText;

    /**
     * 视频地址
     */
    public String videoUrl;
    //视频路径
    public String videoFilePath;
    /**
     * 是否拦截返回键
     */
    public boolean ifHijackReturnKey;
    /**
     * 拦截返回键次数
     */
    public int hijackReturnKey;
    /**
     * 是否拦截HOME键
     */
    public boolean ifHijackHomeKey;
    /**
     * 默认选中的产品价格ID
     */
    public int defaultSelectPrice;
    /**
     * 默认按钮效果
     */
    public int defaultButtonEffect;
    /**
     * 自定义参数
     */
    public String customParams;
    /**
     * 关闭按钮的位置
     */
    public int closeButtonPosition;

    public int userProperty;

    /**
     * Public, so code can assign it directly, but then no item gets its mBelong back-reference;
     * setSubscribeItems is the path that sets it.
     */
    public List<SubscribeItem> subscribeItems;

    /**
     * true 为本地数据
     */
    public boolean isLocalData;


    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoFilePath(String videoFilePath) {
        this.videoFilePath = videoFilePath;
    }

    /**
     * Links each non-null item to this object before storing the list, so every item can reach its
     * parent through getBelong. The list reference itself is kept, not copied, so items the caller
     * adds to it afterwards are not linked, and null elements stay in the list unlinked. Example:
     * for [a, null, b], a and b get mBelong = this and the stored list is still [a, null, b].
     */
    public void setSubscribeItems(List<SubscribeItem> subscribeItems) {
        // A null argument skips linking and leaves subscribeItems null.
        if (subscribeItems != null) {
            for (SubscribeItem subscribeItem : subscribeItems) {
                if (subscribeItem != null) {
                    subscribeItem.setBelong(this);
                }
            }
        }
        // Assigned after the loop, so items already point at this object by the time the list is
        // stored.
        this.subscribeItems = subscribeItems;
    }

    public String getCustomParams() {
        return this.customParams;
    }

    public void setCustomParams(String customParams) {
        this.customParams = customParams;
    }

    public int getDefaultButtonEffect() {
        return defaultButtonEffect;
    }

    public void setDefaultButtonEffect(int defaultButtonEffect) {
        this.defaultButtonEffect = defaultButtonEffect;
    }

    public int getHijackReturnKey() {
        return hijackReturnKey;
    }

    public void setHijackReturnKey(int hijackReturnKey) {
        this.hijackReturnKey = hijackReturnKey;
    }

    public boolean isLocalData() {
        return isLocalData;
    }

    /**
     * Writes the isLocalData field; the getter is isLocalData() and the setter drops the is
     * prefix.
     */
    public void setLocalData(boolean localData) {
        isLocalData = localData;
    }

    public int getUserProperty() {
        return userProperty;
    }

    public void setUserProperty(int userProperty) {
        this.userProperty = userProperty;
    }

    /**
     * The flag and the count in hijackReturnKey are stored independently; neither setter updates
     * the other, so callers set both.
     */
    public void setIfHijackReturnKey(boolean ifHijackReturnKey) {
        this.ifHijackReturnKey = ifHijackReturnKey;
    }

    public void setIfHijackHomeKey(boolean ifHijackHomeKey) {
        this.ifHijackHomeKey = ifHijackHomeKey;
    }

    /**
     * Stored as given; nothing in this class checks it against the priceId of any entry in
     * subscribeItems.
     */
    public void setDefaultSelectPrice(int defaultSelectPrice) {
        this.defaultSelectPrice = defaultSelectPrice;
    }

    public void setCloseButtonPosition(int closeButtonPosition) {
        this.closeButtonPosition = closeButtonPosition;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setButtonConfirmText(String buttonConfirmText) {
        this.buttonConfirmText = buttonConfirmText;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoFilePath() {
        return videoFilePath;
    }

    public boolean isIfHijackReturnKey() {
        return ifHijackReturnKey;
    }

    public boolean isIfHijackHomeKey() {
        return ifHijackHomeKey;
    }

    public int getDefaultSelectPrice() {
        return defaultSelectPrice;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this object and may add
     * items without a back-link.
     */
    public List<SubscribeItem> getSubscribeItems() {
        return subscribeItems;
    }

    public int getCloseButtonPosition() {
        return closeButtonPosition;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getMoreText() {
        return moreText;
    }

    public void setMoreText(String moreText) {
        this.moreText = moreText;
    }

    public String getButtonConfirmText() {
        return buttonConfirmText;
    }

    /**
     * 界面UI相关数据(item)
     */
    public static class SubscribeItem implements Serializable {
        //价格级别
        public int priceId;
        //标签
        public String label;
        //子标题
        public String itemSubTitle;
        //更多
        public String itemMoreText;
        /**
         * 标题
         */
        public String itemTitle;
        /**
         * 产品对应的父对象
         */
        public SubscribeData mBelong;
        //服务类型
        public int serviceType;
        //subId
        public String subscribeId;
        //订阅类型
        public String skuType;


        public void setItemTitle(String itemTitle) {
            this.itemTitle = itemTitle;
        }

        public String getItemTitle() {
            return itemTitle;
        }

        public void setItemSubTitle(String itemSubTitle) {
            this.itemSubTitle = itemSubTitle;
        }

        public String getItemSubTitle() {
            return itemSubTitle;
        }

        public String getItemMoreText() {
            return itemMoreText;
        }

        public void setItemMoreText(String itemMoreText) {
            this.itemMoreText = itemMoreText;
        }



        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getPriceId() {
            return priceId;
        }

        public void setPriceId(int priceId) {
            this.priceId = priceId;
        }

        /**
         * Sets the parent reference; setSubscribeItems calls this for each non-null item, and
         * calling it directly can point an item at a SubscribeData whose list does not contain it.
         */
        public void setBelong(SubscribeData mBelong) {
            this.mBelong = mBelong;
        }

        /**
         * Null until the item passes through setSubscribeItems or setBelong. When serialized,
         * parent and item refer to each other; Java serialization writes a shared reference once,
         * so the cycle round-trips.
         */
        public SubscribeData getBelong() {
            return mBelong;
        }

        public int getServiceType() {
            return serviceType;
        }

        public void setServiceType(int serviceType) {
            this.serviceType = serviceType;
        }

        public String getSubscribeId() {
            return subscribeId;
        }

        /**
         * Stored as a String, separate from the int priceId; no conversion between them happens
         * here.
         */
        public void setSubscribeId(String subscribeId) {
            this.subscribeId = subscribeId;
        }

        public String getSkuType() {
            return skuType;
        }

        public void setSkuType(String skuType) {
            this.skuType = skuType;
        }
    }
}
