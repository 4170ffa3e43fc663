package app.util;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES Encryption
 */
final public class DesCrypto {

    /**
     * Encrypt data by DES
     *
     * @param data
     *            byte to encrypt
     * @param key
     *            key
     */
    public static byte[] desEncrypt(byte[] data, byte[] key)
            throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        if (data == null)
            throw new IllegalArgumentException("Specified data must not be null");
        if (key == null)
            throw new IllegalArgumentException("Specified key must not be null");
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        Key desKey = createDesKey(key);
        cipher.init(Cipher.ENCRYPT_MODE, desKey);
        return cipher.doFinal(data);
    }

    /**
     * create DES key
     */
    public static Key createDesKey(byte[] key) {
        return new SecretKeySpec(key, "DES");
    }

    /**
     * Copies the key into an 8 byte array, truncating or zero-padding it.
     */
    public static byte[] truncateTo8Bytes(byte[] key) {
        return Arrays.copyOf(key, 8);
    }

}
