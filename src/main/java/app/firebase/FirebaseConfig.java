/*
 * Loads three settings, the API key, the API secret and the secret key, from the raw resource
 * named "config", which ConfigCipher decrypts and which is then parsed as JSON into public static
 * fields. Each getter returns its cached field and calls loadConfig only while that field is
 * empty. Each getter also records the first non-null context it is given in appContext for later
 * loads. init stores its context unconditionally and loads at once. A missing resource or
 * unparsable JSON becomes an IllegalArgumentException, while cipher exceptions are only printed.
 */
package app.firebase;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import app.common.crypto.cipher.ConfigCipher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseConfig {
    /**
     * Filled by loadConfig. optString yields "" for a missing key, so an absent setting stays
     * empty and its getter reloads the resource on every call.
     */
    public static String apiKey = "";
    public static String apiSecret = "";
    public static String secretKey = "";
    /**
     * The getters set this only while it is still null, and init overwrites it. The getters load
     * with this field rather than their argument, so a later context passed to a getter is
     * ignored.
     */
    public static Context appContext = null;

    public static String getApiKey(Context context) {
        if (appContext == null && context != null) {
            appContext = context;
        }
        if (TextUtils.isEmpty(apiKey)) {
            return fetchApiKey(appContext);
        } else {
            return apiKey;
        }
    }

    public static String getApiSecret(Context context) {
        if (appContext == null && context != null) {
            appContext = context;
        }
        if (TextUtils.isEmpty(apiSecret)) {
            return fetchApiSecret(appContext);
        } else {
            return apiSecret;
        }
    }

    /**
     * Reads the whole stream into a byte array and closes it; returns null if reading fails.
     */
    public static byte[] readStream(InputStream inputStream) {
        byte[] bytes = null;
        ByteArrayOutputStream outputStream = null;
        try {
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024]; // 用数据装
            int len = -1;
            // read returns -1 only at end of stream. Writing len bytes rather than the whole
            // buffer keeps the last partial chunk exact; for example, 2500 bytes arrive as chunks
            // of 1024, 1024 and 452.
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.flush();
            bytes = outputStream.toByteArray();
        } catch (IOException e) {
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
            }
        }
        return bytes;
    }

    public static void loadConfig(Context context) {
        try {
            // getIdentifier returns 0 when no such resource exists, and openRawResource(0) then
            // throws Resources.NotFoundException, which the outer catch turns into the "add
            // config.json" message.
            int id = context.getResources().getIdentifier("config", "raw", context.getPackageName());
            byte[] configStream = readStream(context.getResources().openRawResource(id));  //get File Stream
            String fileS = null;
            try {
                fileS = ConfigCipher.decrypt(configStream, "YOUR_CONFIG_KEY");
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            }
            JSONObject jsonObject = new JSONObject(fileS);
            apiKey = jsonObject.optString("firebase_api_key");
            apiSecret = jsonObject.optString("firebase_api_secret");
            secretKey = jsonObject.optString("secret_key");
        } catch (Resources.NotFoundException e) {

            throw new IllegalArgumentException("Need to add config.json in res/raw");
        } catch (JSONException e) {

            throw new IllegalArgumentException(e.getMessage() + " check your res/raw/config.json ");
        }
    }

    public static String fetchApiKey(Context context) {
        loadConfig(context);
        return apiKey;
    }

    public static String fetchApiSecret(Context context) {
        loadConfig(context);
        return apiSecret;
    }


    public static String getSecretKey(Context context) {
        if (appContext == null && context != null) {
            appContext = context;
        }
        if (TextUtils.isEmpty(secretKey)) {
            loadConfig(appContext);
            return secretKey;
        } else {
            return secretKey;
        }
    }



    public static void init(Context context) {
        if (context != null) {
            appContext = context;
            // Loading runs on the caller's thread; FirebaseSdk.initAsync calls this from its
            // background thread.
            loadConfig(context);
        } else {
            throw new IllegalArgumentException("the context have not init");
        }
    }

}
