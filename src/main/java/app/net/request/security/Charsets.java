/*
 * Shared UTF-8 Charset constant that DesCipher.toBytes uses to turn text into bytes.
 */
package app.net.request.security;

import java.nio.charset.Charset;

public final class Charsets {

	public static final Charset UTF8 = Charset.forName("UTF-8");

}
