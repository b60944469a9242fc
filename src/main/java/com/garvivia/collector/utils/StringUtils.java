/*
 * Null-tolerant string helpers: null counts as empty, and emptyifNull turns null into an empty
 * string.
 */
package com.garvivia.collector.utils;

public class StringUtils {

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static String emptyifNull(String value) {
        return value == null ? "" : value;
    }
}
