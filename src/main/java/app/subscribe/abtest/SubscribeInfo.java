/*
 * Data holder for one subscription purchase record, with public fields and matching getters and
 * setters; timestamp is a boxed Long, so it stays null until set, while id is a primitive long
 * defaulting to 0.
 */
package app.subscribe.abtest;

/**
 * 订阅信息
 */

public class SubscribeInfo {

    public Long timestamp;

    public String orderId; // 订单号
    public String token; // 购买凭证

    public String sku; // 订阅商品名
    public String productId; //产品id
    public String receipt; // 购买凭证json返回数据
    public long id; // 本地存储的行号
    public String payload;
    public String channel;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }




    public Long getTimestamp() {
        return this.timestamp;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getSku() {
        return this.sku;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getToken() {
        return this.token;
    }

    public String getReceipt() {
        return this.receipt;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    /**
     * Leaves every field at its default: null for the object fields and 0 for id.
     */
    public SubscribeInfo(){        }

    /**
     * Sets six fields; id, payload and channel keep their defaults and have to be filled through
     * their setters.
     */
    public SubscribeInfo(Long timestamp, String orderId, String token, String sku, String productId,String receipt) {
        this.timestamp = timestamp;
        this.orderId = orderId;
        this.token = token;

        this.sku = sku;
        this.productId = productId;
        this.receipt = receipt;
    }


}
