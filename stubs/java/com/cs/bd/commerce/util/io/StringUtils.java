package com.cs.bd.commerce.util.io;

import java.util.Locale;

/** Stand-in for the maker's string helper (null-safe). */
public class StringUtils {

    public static String toString(Object o) {
        return o == null ? "" : o.toString();
    }

    public static String toUpperCase(String s) {
        return s == null ? "" : s.toUpperCase(Locale.US);
    }

    public static String toLowerCase(String s) {
        return s == null ? "" : s.toLowerCase(Locale.US);
    }
}
