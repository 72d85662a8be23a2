/*
 * Checks that the whole string is 11 digits, starting with 1 and then a digit from 3 to 9, as in
 * 13812345678; a null argument throws.
 */
package com.calvitro.library.utils;

public class CommonUtils {

    /**
     * 验证手机号（大陆）
     */
    public static boolean isMobile(String mobiles) {
        return mobiles.matches("1[3-9]\\d{9}");
    }
}
