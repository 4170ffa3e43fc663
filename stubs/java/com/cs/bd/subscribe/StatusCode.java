// Stand-in for the maker's subscribe SDK result codes (com.cs.bd.subscribe.StatusCode): Play
// Billing response codes and the SDK's own page errors, each with its code and message.
package com.cs.bd.subscribe;

public enum StatusCode {
    OK(0, "OK"),
    USER_CANCELED(1, "User canceled"),
    SERVICE_DISCONNECTED(-1, "Billing service disconnected"),
    BILLING_UNAVAILABLE(3, "Billing unavailable"),
    ITEM_ALREADY_OWNED(7, "Item already owned"),
    UNKNOWN_BILLING_RESPONSE(-100, "Unknown billing response"),
    SDK_NOT_INIT(-101, "SDK not initialised"),
    INVALID_PARAM(-102, "Invalid parameter"),
    CUSTOM_SENCE_CONFIG_NOT_FOUND(-103, "No config for this scene"),
    SUBSCRIBE_SWITCH_IS_COLOSE(-104, "Subscribe switch is closed"),
    SUBSCRIBE_DATA_IS_NULL(-105, "Subscribe data is null"),
    USER_CLOSED_SUBSCRIBE(-106, "User closed the subscribe page"),
    NOT_HAVE_SUPPORT_SUBSCRIBE_ITEM(-107, "No supported subscribe item"),
    OFFICIAL_STYLE_UNAVAILABLE(-108, "Official style unavailable");

    public final int codeValue;
    public final String msg;

    StatusCode(int codeValue, String msg) {
        this.codeValue = codeValue;
        this.msg = msg;
    }

    public static StatusCode getFromBillingResponseCode(int responseCode) {
        switch (responseCode) {
            case 0:
                return OK;
            case 1:
                return USER_CANCELED;
            case -1:
                return SERVICE_DISCONNECTED;
            case 3:
                return BILLING_UNAVAILABLE;
            case 7:
                return ITEM_ALREADY_OWNED;
            default:
                return UNKNOWN_BILLING_RESPONSE;
        }
    }
}
