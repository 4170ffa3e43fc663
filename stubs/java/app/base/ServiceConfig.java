package app.base;

import android.content.Context;

/**
 * Stand-in for the maker's microservice configuration: the app key and the request-signing
 * key/secret of the version service (placeholders; the stand-in server does not check them).
 */
public class ServiceConfig {

    static String appKey;

    public static void init(Context context) {
        appKey = context.getPackageName();
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getSignKey() {
        return "YOUR_SERVICE_SIGN_KEY";
    }

    public static String getSignSecret() {
        return "YOUR_SERVICE_SIGN_SECRET";
    }
}
