/*
 * Computes the HMAC that SignatureUtils uses for request type 2. hmacOf converts the key and
 * message to UTF-8 bytes, and computeHmac builds a fresh initialised Mac for
 * HmacAlgorithms.HMAC_SHA_256 and digests the message in one doFinal call. Algorithm lookup and
 * key errors are rethrown as IllegalArgumentException, so callers handle no checked exceptions.
 */
package app.net.request.security;

import com.torvetec.module.common.base.model.remote.net.security.HmacAlgorithms;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Generic Hmac implementation for various Digest algorithms.
 * <p>
 * Description: <code>Hmac</code> generator facility/emulator.<br>
 */
public class HmacUtils {

	/**
	 * A null string yields null bytes rather than an exception.
	 */
	public static byte[] getBytes(final String string, final Charset charset) {
		return string == null ? null : string.getBytes(charset);
	}

	public static byte[] getUtf8Bytes(final String string) {
		return getBytes(string, Charset.forName("UTF-8"));
	}

	public static Mac createHmacSha256(final byte[] secretKey) {
		return createMacWith(HmacAlgorithms.HMAC_SHA_256, secretKey);
	}

	public static Mac createMacWith(final HmacAlgorithms algorithm, final byte[] key) {
		return createMac(algorithm.toString(), key);
	}

	/**
	 * A null key is rejected here. An empty key array makes SecretKeySpec throw
	 * IllegalArgumentException.
	 */
	public static Mac createMac(final String name, final byte[] key) {
		if (key == null) {
			throw new IllegalArgumentException("Null key");
		}
		final SecretKeySpec secretKey = new SecretKeySpec(key, name);
		try {
			final Mac mac = Mac.getInstance(name);
			mac.init(secretKey);
			return mac;
		} catch (final NoSuchAlgorithmException e) {
			throw new IllegalArgumentException(e);
		} catch (final InvalidKeyException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * A null secretKey becomes null bytes, which createMac then rejects.
	 */
	public static byte[] hmacOf(final String secretKey, final String valueToDigest) {
		return computeHmac(getUtf8Bytes(secretKey), getUtf8Bytes(valueToDigest));
	}

	/**
	 * A new Mac is created for each call, so no Mac instance is shared between threads.
	 */
	public static byte[] computeHmac(final byte[] keyBytes, final byte[] valueToDigest) {
		try {
			return createHmacSha256(keyBytes).doFinal(valueToDigest);
		} catch (final IllegalStateException e) {
			throw new IllegalArgumentException(e);
		}
	}

}
