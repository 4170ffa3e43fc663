package devtools.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.cs.bd.commerce.util.io.mp.MPSPImpl;

/**
 * Points the subscribe SDK at its test server, or back at its own servers, after the debug
 * setting: the SDK takes the "deep_link_uri" of its "subscribeSdkCfg" prefs (DeepLinkManager) as
 * the base of its AB-test and order hosts.
 */
public class SdkServerSwitchAction implements Runnable {

    private final Context context;

    public SdkServerSwitchAction(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        SharedPreferences.Editor editor = MPSPImpl.getSharedPreferences(context, "subscribeSdkCfg", Context.MODE_PRIVATE).edit();
        if (DebugConfig.getInstance(context).isSubsSdkServerEnabled()) {
            editor.putString("deep_link_uri", "https://subs-test.example");
        } else {
            editor.remove("deep_link_uri");
        }
        editor.commit();
    }
}
