/*
 * Computes HMAC-SHA256 signatures over UTF-8 text or raw bytes with the JCA Mac class. signString
 * encodes both strings, and sign builds a fresh Mac through hmacSha256Mac, hmacMac and createHmac,
 * feeds it the data and finishes it, so no Mac is shared between calls. Checked JCA exceptions and
 * IllegalStateException are rethrown as IllegalArgumentException, so callers only see one
 * unchecked type.
 */
package app.crypto.hmac;

import com.torvetec.module.photoedit.filter.net.signature.HmacAlgorithms;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC（Hash Message Authentication Code，散列消息鉴别码，基于密钥的Hash算法的认证协议）
 */
public class HmacUtil {

    public static byte[] toBytes(final String data, final Charset charset) {
        // A null string gives null rather than an empty array, and createHmac turns a null key
        // into an IllegalArgumentException.
        return data == null ? null : data.getBytes(charset);
    }

    public static byte[] toUtf8Bytes(final String data) {
        return toBytes(data, Charset.forName("UTF-8"));
    }

    /**
     * 创建HMAC_SHA-256 签名函数并返回{@link Mac}实例.
     */
    public static Mac hmacSha256Mac(byte[] keyBytes) {
        return hmacMac(HmacAlgorithms.HMAC_SHA_256, keyBytes);
    }

    public static Mac hmacMac(HmacAlgorithms algorithm, byte[] keyBytes) {
        return createHmac(algorithm.toString(), keyBytes);
    }

    public static Mac createHmac(String algorithm, byte[] keyBytes) {

        // A zero-length key array also fails, because SecretKeySpec throws
        // IllegalArgumentException for it.
        if (keyBytes == null) {
            throw new IllegalArgumentException("Null key");
        }

        try {
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, algorithm);
            // The same name serves as the key algorithm and the Mac algorithm, and init must come
            // before any update or doFinal.
            Mac result = Mac.getInstance(algorithm);
            result.init(keySpec);
            return result;

        } catch (NoSuchAlgorithmException nsae) {
            throw new IllegalArgumentException(nsae);
        } catch (InvalidKeyException ike) {
            throw new IllegalArgumentException(ike);
        }
    }

    /**
     * 通过HMAC_SHA-256算法对UTF-8编码的字符串进行签名并返回签名结果.
     */
    public static byte[] signString(String key, String data) {

        byte[] keyBytes = toUtf8Bytes(key);
        byte[] dataBytes = toUtf8Bytes(data);

        return sign(keyBytes, dataBytes);
    }

    /**
     * 使用给定密钥通过HMAC_SHA-256算法对字节数组进行签名并返回签名结果.
     *
     * @param dataBytes The data to sign.
     * @return The signature.
     */
    public static byte[] sign(byte[] keyBytes, byte[] dataBytes) {

        try {
            Mac mac = hmacSha256Mac(keyBytes);
            mac.update(dataBytes);
            return mac.doFinal();
        } catch (IllegalStateException ise) {
            throw new IllegalArgumentException(ise);
        }
    }
}
