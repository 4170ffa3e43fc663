/*
 * One static helper that builds a DES key from a string and turns ciphertext bytes back into a
 * String. Every failure in the JCE lookup, the key or the decryption is thrown to the caller.
 */
package app.common.crypto.cipher;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/** Decrypts the packaged config file (DES/ECB/PKCS5Padding, raw bytes) to its UTF-8 text. */
public class ConfigCipher {

    public static String decrypt(byte[] data, String key) throws InvalidKeyException, InvalidKeySpecException,
            NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec reads the first 8 bytes of the key's UTF-8 form and ignores the rest. A key
        // shorter than 8 bytes throws InvalidKeyException.
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        // A wrong key or damaged data usually surfaces as BadPaddingException from doFinal. Data
        // that is not a multiple of 8 bytes gives IllegalBlockSizeException.
        return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    }
}
