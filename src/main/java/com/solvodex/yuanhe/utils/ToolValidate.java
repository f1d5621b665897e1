/*
 * Checks a string against an 11-digit mobile number pattern; null yields false, and matches() must
 * cover the whole string, so a trailing space fails.
 */
package com.solvodex.yuanhe.utils;

/**
 * 格式校验
 */
public class ToolValidate {

    /**
     * 是否为 11 位手机号（1 开头，第二位 3-9）
     */
    public static boolean isMobileNo(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
