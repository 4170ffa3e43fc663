package com.cs.bd.commerce.util.encrypt;

/**
 * Stand-in for the maker's Base64 string helper. Its only callers pass the project's hidden
 * literals; those stay as they are written (no decoder for them is part of this build), so the
 * text comes back unchanged and the callers fall back as they do when their server is unreachable.
 */
public class Base64 {

    public static String decodeToString(String text, String charset) {
        return text;
    }
}
