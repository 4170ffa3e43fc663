package app.net.crypto;

import java.io.IOException;

import app.net.request.security.DesCipher;

/** Encrypts text for upload: DES with the given key, Base64. */
public class CryptoUtil {

    public static String encrypt(String plain, String key) throws IOException {
        try {
            return DesCipher.encryptString(plain, key);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
