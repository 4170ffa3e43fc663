package app.net.request.security;

import android.util.Base64;

/**
 * Standard Base64 without line breaks, for request headers, bodies and DES payloads.
 */
public final class Base64Encoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String base64) {
        return Base64.decode(base64, Base64.NO_WRAP);
    }

    public static boolean isBase64(String str) {
        return str != null && str.length() % 4 == 0 && str.matches("[A-Za-z0-9+/]*={0,2}");
    }
}
