/*
 * Returns the default for a null or empty string, so ("", "-") gives "-"; text made only of spaces
 * counts as a value.
 */
package com.calvitro.library.utils;

public class Validate {

    /**
     * 为空时返回默认值
     */
    public static String isNullTodefault(String value, String defaultValue) {
        return value == null || value.length() == 0 ? defaultValue : value;
    }
}
