/*
 * String checks for blank text, placeholder "null" text and phone numbers, plus a TextView helper
 * built on them.
 */
package com.torlenor.wyk88.utils;

import android.widget.TextView;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** 非空且不是 "null" */
    public static boolean isValid(String str) {
        // Also rejects the word null in any case and with spaces around it, such as " NULL ".
        return !isEmpty(str) && !"null".equalsIgnoreCase(str.trim());
    }

    /** 手机号 */
    public static boolean checkPhone(String phone) {
        // Eleven digits that start with 1, with a second digit from 3 to 9.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /** 显示记录内容，没有内容时显示 "暂无记录" */
    public static void showRequestFailInviteRecord(TextView textView, String text) {
        textView.setText(isValid(text) ? text : "暂无记录");
    }
}
