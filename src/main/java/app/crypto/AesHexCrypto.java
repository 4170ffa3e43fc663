/*
 * Encrypts UTF-8 text with AES in CBC mode with PKCS5 padding, then renders the ciphertext as
 * uppercase hex. encryptAesHex pads the secret into a key, calls encryptAes, then toHex, which
 * calls appendHex once per byte.
 */
package app.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** 此类实现了aes加密算法,输出加密后的Hex字符串 */
public class AesHexCrypto {

    private static final String HEX = "0123456789ABCDEF";

     /**
     * 得到字节的hex
     */
    public static void appendHex(StringBuffer sb, byte b) {
        // The mask after the shift drops sign extension, so byte -1 (0xFF) gives index 15 twice
        // and appends "FF".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    /**
     * 对明文请求数据加密,返回AES加密后的Hex字符串
     *
     * @param aesSecret aes密钥
     * @param plain     明文
     */
    public static String encryptAesHex(String aesSecret, String plain) throws Exception {
        // Secrets shorter than 16 chars are right-filled with '0', so "abc" gets thirteen zeros.
        // Longer secrets pass unchanged, so their byte length must itself be a valid AES key size
        // or cipher.init throws.
        String newAesSecret = padRight(aesSecret, 16, "0");
        // Key bytes use the platform default charset, unlike the plaintext's fixed UTF-8.
        byte[] rawKey = newAesSecret.getBytes();
        byte[] result = encryptAes(rawKey, plain.getBytes("utf-8"));
        return toHex(result);
    }

    /**
     * 对明文进行AES加密
     *
     * @param raw 密钥字节数组
     * @param clear 明文字节数组
     * @return 加密后的字节数组
     */
    public static byte[] encryptAes(byte[] raw, byte[] clear) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        // CBC模式，需要一个向量iv，此处为全零
        IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);// 16位byte[]数组
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        // PKCS5 always adds padding, so 16 input bytes give 32 output bytes, or 64 hex chars.
        return cipher.doFinal(clear);
    }

       /**
     * 二进制转字符串
     */
    public static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    public static String padRight(String source, int length, String fillChar) {
        String result = source;
        int padLength = length - source.length();
        if (padLength > 0) {
            for (int i = result.length(); i < length; i = result.length()) {
                result = result + fillChar;
            }
        }
        return result;
    }
}
