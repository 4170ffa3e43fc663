/*
 * Checks SignatureUtils and DesCipher against reference results computed here with the standard
 * JCA classes. The signed text is method, path and query, each ended by a newline. Any change to
 * that layout, or to the digest chosen per request type, breaks the match.
 */
package app.net.request.security;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignatureUtilsTest {

    /** Type 1 signs with lower-hex MD5, type 2 with Base64 HMAC-SHA256 of the same text. */
    @Test
    public void signsByRequestType() throws Exception {
        // The text signed for GET /p with query a=1, one line per part.
        String content = "GET\n/p\na=1\n";
        // %032x pads with leading zeros, so the hex digest is always 32 lower-case characters even
        // when the first byte is small.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"))));
        assertEquals(md5, SignatureUtils.signGet(1, "key", "/p", "a=1"));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("key".getBytes("UTF-8"), "HmacSHA256"));
        assertEquals(Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes("UTF-8"))),
                SignatureUtils.signGet(2, "key", "/p", "a=1"));
    }

    /** DesCipher is DES/ECB/PKCS5 + Base64 (as the backend reads it) and decrypts its own output. */
    @Test
    public void desCipherMatchesDesEcbAndRoundTrips() throws Exception {
        String body = "{\"time_limit\":false}";
        Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec takes the first 8 bytes of the key; ECB with PKCS5 padding is deterministic,
        // so the same body always gives the same Base64 text.
        des.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("YOUR_DES_KEY".getBytes())));
        String encrypted = DesCipher.encryptString(body, "YOUR_DES_KEY");
        assertEquals(Base64.getEncoder().encodeToString(des.doFinal(body.getBytes("UTF-8"))), encrypted);
        assertEquals(body, DesCipher.decrypt(encrypted, "YOUR_DES_KEY"));
    }
}
