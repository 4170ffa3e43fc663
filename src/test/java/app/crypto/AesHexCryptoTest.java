/*
 * Checks AesHexCrypto.encryptAesHex against the same encryption done directly with the JDK Cipher,
 * so the expected value is computed instead of stored.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class AesHexCryptoTest {

    /** The key is padded with '0' to 16 bytes; AES/CBC with a zero IV; upper-case hex. */
    @Test
    public void encryptsWithPaddedKeyAndZeroIv() throws Exception {
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("abc0000000000000".getBytes(), "AES"), new IvParameterSpec(new byte[16]));
        StringBuilder hex = new StringBuilder();
        // Each byte becomes two upper-case hex digits, so the 6-byte input, padded by PKCS5 to one
        // 16-byte block, yields 32 characters.
        for (byte b : aes.doFinal("switch".getBytes("utf-8"))) {
            hex.append(String.format("%02X", b));
        }
        assertEquals(hex.toString(), AesHexCrypto.encryptAesHex("abc", "switch"));
    }
}
