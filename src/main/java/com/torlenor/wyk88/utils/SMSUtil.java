/*
 * Phone-number checks. judgePhoneNums ignores its Activity and only requires exactly 11
 * characters. isMobileNO requires a leading 1, a second digit of 3, 5, 7 or 8, and nine more
 * digits.
 */
package com.torlenor.wyk88.utils;

import android.app.Activity;
import android.text.TextUtils;

/**
 * 短信验证码的判断
 */
public class SMSUtil {
    public static boolean judgePhoneNums(Activity activity,String phoneNums) {
        // 判断手机号码是否是11位
        if (SMSUtil.isMatchLength(phoneNums, 11)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否为手机号,根据手机号开头数字
     *
     * @param mobileNums 手机号
     * @return 是否匹配手机号格式
     */
    public static boolean isMobileNO(String mobileNums) {
		/*
		 * 第一位必定为1，第二位为3、5、7或8，其余9位可以为0-9
		 */
        String telRegex = "[1][3578]\\d{9}";// "[1]"代表第1位为数字1，"[3578]"代表第二位可以为3、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        // TextUtils.isEmpty accepts null, so null returns false here rather than throwing.
        if (TextUtils.isEmpty(mobileNums))
            return false;
        else
            return mobileNums.matches(telRegex);
    }

    public static boolean isMatchLength(String str, int length) {
        // A null str throws NullPointerException here. Length counts characters, not digits, so
        // "1234567890a" matches length 11.
        if (str.isEmpty()) {
            return false;
        } else {
            return str.length() == length ? true : false;
        }
    }
}
