package app.subscribe.common;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cs.bd.commerce.util.io.mp.MPSPImpl;

/**
 * The test-server override of the SDK's servers: a base URI kept in the "subscribeSdkCfg" prefs
 * under "deep_link_uri". Without it the SDK uses its own servers.
 */
public class DeepLinkManager {
    private static DeepLinkManager instance;
    private final Context context;

    private DeepLinkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DeepLinkManager getInstance(Context context) {
        if (instance == null) {
            instance = new DeepLinkManager(context);
        }
        return instance;
    }

    public Uri getDeepLinkUri() {
        String uri = MPSPImpl.getSharedPreferences(context, "subscribeSdkCfg", Context.MODE_PRIVATE).getString("deep_link_uri", null);
        return TextUtils.isEmpty(uri) ? null : Uri.parse(uri);
    }
}
