/*
 * Null-safe string checks; isMobileNo needs the whole string to be 1 plus exactly ten digits, so
 * "1380000" fails.
 */
package com.midelin.finance.utils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    //11位，以1开头
    public static boolean isMobileNo(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }
}
