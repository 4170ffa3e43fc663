/*
 * Wraps the JCE DES cipher for the request layer. encryptString turns a string into Base64 text of
 * its DES ciphertext, and decrypt reverses that. The builder uses encryptString for request
 * bodies, and the request uses decrypt for device-mode responses. Every call builds a fresh key
 * and Cipher from the key string, so no state is shared between calls.
 */
package app.net.request.security;

import com.torvetec.module.common.base.model.remote.net.security.Algorithm;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES encrypt/decrypt util.
 * <p>
 * Description: DES加密/解密工具类<br>
 */
public final class DesCipher {

    /**
     * 解密
     */
    public static String decrypt(final String base64, final String key) throws InvalidKeyException,
            InvalidKeySpecException, NoSuchAlgorithmException, NoSuchPaddingException,
            IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        // Only the data is null-checked; a null key fails at key.getBytes().
        if (base64 == null) {
            throw new IllegalArgumentException("Specified data must not be null");
        }
        // DESKeySpec takes the first 8 bytes of the key, encoded in the platform default charset.
        // A key shorter than 8 bytes throws InvalidKeyException.
        DESKeySpec dks = new DESKeySpec(key.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(dks);
        // "DES" without a mode uses the provider's default mode and padding, so the encrypting
        // side must use the same defaults.
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        // The input is Base64-decoded before decryption, and the plaintext is read as UTF-8. A
        // wrong key or altered text usually surfaces as BadPaddingException.
        return new String(cipher.doFinal(Base64Encoder.decode(base64)), "utf-8");
    }

    /**
     * Returns raw ciphertext bytes. With PKCS5 padding, the length is the input rounded up to the
     * next multiple of 8: 13 bytes give 16, and exactly 16 give 24.
     */
    public static byte[] encrypt(final byte[] data, final String key) throws InvalidKeyException,
            InvalidKeySpecException, NoSuchAlgorithmException, NoSuchPaddingException,
            IllegalBlockSizeException, BadPaddingException {
        if (data == null) {
            throw new IllegalArgumentException("Specified data must not be null");
        }
        if (key == null) {
            throw new IllegalArgumentException("Specified key must not be null");
        }
        DESKeySpec dks = new DESKeySpec(key.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(Algorithm.DES.toString());
        SecretKey secretKey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance(Algorithm.DES.toString());
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        return cipher.doFinal(data);
    }

    /**
     * 加密
     */
    public static String encryptString(final String data, final String key)
            throws InvalidKeyException, InvalidKeySpecException, NoSuchAlgorithmException,
            NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
        if (data == null) {
            throw new IllegalArgumentException("Specified data must not be null");
        }
        // Strings are always taken as UTF-8 text here, because toBytes is called with base64
        // false.
        return encryptToHex(toBytes(data, false), key);
    }

    public static String encryptToHex(final byte[] data, final String key) throws InvalidKeyException,
            InvalidKeySpecException, NoSuchAlgorithmException, NoSuchPaddingException,
            IllegalBlockSizeException, BadPaddingException {
        // The result is the Base64 text of the ciphertext, which is exactly the form decrypt
        // expects.
        return Base64Encoder.encode(encrypt(data, key));
    }

    /**
     * When base64 is true and Base64Encoder accepts str as Base64, the decoded bytes are returned.
     * Otherwise the UTF-8 bytes of str are returned.
     */
    public static byte[] toBytes(final String str, final boolean base64) {
        return base64 && Base64Encoder.isBase64(str) ?
                Base64Encoder.decode(str) :
                str.getBytes(Charsets.UTF8);
    }
}
