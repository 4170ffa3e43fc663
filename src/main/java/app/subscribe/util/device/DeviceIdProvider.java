package app.subscribe.util.device;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * The device id the SDK reports: the Android id, or "UnableRetrieved" when there is none.
 */
public class DeviceIdProvider {
    private final Context context;

    public DeviceIdProvider(Context context) {
        this.context = context;
    }

    public String retrieveId() {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return TextUtils.isEmpty(id) ? "UnableRetrieved" : id;
        } catch (Exception e) {
            return "UnableRetrieved";
        }
    }
}
