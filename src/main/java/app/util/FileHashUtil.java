package app.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 names and hashes for cached and uploaded files.
 */
public class FileHashUtil {

    /** The MD5 of the url, with the url's file extension kept. */
    public static String generateFileName(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String name = hashString(url);
        return TextUtils.isEmpty(extension) ? name : name + "." + extension;
    }

    public static String hashString(String text) {
        MessageDigest digest = md5();
        return toHex(digest.digest(text.getBytes()));
    }

    /** The MD5 of the file's bytes in lower-case hex; null when it cannot be read. */
    public static String hashFile(File file) {
        MessageDigest digest = md5();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            return toHex(digest.digest());
        } catch (IOException e) {
            return null;
        }
    }

    /** The etag of a single-part upload: the hex MD5 of the file. */
    public static String computeEtag(File file) {
        return hashFile(file);
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
