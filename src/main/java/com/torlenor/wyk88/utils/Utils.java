/*
 * Stateless static helpers for form validation, string cleanup, exact division, recursive file
 * deletion, and device and package queries.
 */
package com.torlenor.wyk88.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.io.File;
import java.math.BigDecimal;
import java.util.LinkedHashSet;

public class Utils {

    /** null 或空字符串 */
    public static boolean isNull(Object obj) {
        // Unlike isEmpty, this does not trim, so " " is not null. Non-text objects count only when
        // they are null.
        return obj == null || (obj instanceof CharSequence && ((CharSequence) obj).length() == 0);
    }

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** 长度，汉字算两个字符 */
    public static int length(String str) {
        int len = 0;
        for (int i = 0; i < str.length(); i++) {
            // Characters from U+4E00 to U+9FA5 count twice, so "ab中" has length 4.
            len += str.charAt(i) >= 0x4e00 && str.charAt(i) <= 0x9fa5 ? 2 : 1;
        }
        return len;
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    /** 5-20位英文、数字、符号 */
    public static boolean isMima(String pwd) {
        // Printable ASCII from ! to ~, with no spaces, and 5 to 20 characters long.
        return pwd != null && pwd.matches("^[\\x21-\\x7e]{5,20}$");
    }

    /** 汉字、英文、数字、下划线，4-18个字符 */
    public static boolean isUserName(String name) {
        // Here \w means ASCII letters, digits and underscore. Each Chinese character counts once,
        // unlike in length().
        return name != null && name.matches("^[\\u4e00-\\u9fa5\\w]{4,18}$");
    }

    public static boolean isNumeric(String str) {
        // Digits only: no sign, no decimal point, and the empty string fails.
        return str != null && str.matches("^[0-9]+$");
    }

    /** v1 / v2，保留 scale 位小数（四舍五入） */
    public static double div(double v1, double v2, int scale) {
        // Going through Double.toString keeps the decimal form of each value, so div(10, 3, 2)
        // gives 3.33. A zero v2 throws ArithmeticException.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** 去掉最后一个字符（末尾的分隔符） */
    public static String tosubstring(String str) {
        // Needs a non-empty string: "A、B、" becomes "A、B".
        return str.substring(0, str.length() - 1);
    }

    /** 去掉 "、" 分隔的重复项，如 "A、B、A" 变为 "A、B" */
    public static String removesameString(String str) {
        LinkedHashSet<String> set = new LinkedHashSet<String>();
        // LinkedHashSet keeps items in first-seen order, and split drops trailing empty items.
        for (String s : str.split("、")) {
            set.add(s);
        }
        StringBuilder sb = new StringBuilder();
        for (String s : set) {
            if (sb.length() > 0) {
                sb.append("、");
            }
            sb.append(s);
        }
        return sb.toString();
    }

    /** 全角转半角 */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // U+3000 is the full-width space. Characters 65281 to 65374 shift down by 65248, so
            // full-width A (65313) becomes A (65).
            if (c[i] == 12288) {
                c[i] = (char) 32;
            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /** 删除文件或目录 */
    public static void deleteFile(String path) {
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                // Children go first because File.delete fails on a non-empty directory. Failed
                // deletes are ignored.
                deleteFile(f);
            }
        }
        file.delete();
    }

    public static String getUDID(Context context) {
        // The Settings.Secure.ANDROID_ID string, which login sends as the device id.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the package lookup fails.
            return 0;
        }
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** 是否安装了微信 */
    public static boolean isWeixinAvilible(Context context) {
        try {
            // A lookup that throws NameNotFoundException means the package is not installed.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
