/*
 * Stores app flags in SharedPreferences. Each set/is pair uses its own private file and a boolean
 * key. Readers default to true, so a flag reads true until its setter writes false, and commit
 * writes it to disk synchronously. clearByKey writes empty strings into the PREFERNCE_FILE_NAME
 * file instead of removing entries.
 */
package com.torlenor.wyk88.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    /** 首次开启应用 */
    private static final String IS_SPLASH = "firstlogin";
    private static final String IS_AGREE = "isAgreewy";
    private static final String IS_PERMISSION = "isPermisionwy";

    private static final String CUSTOM_URL = "customUrl";

    /** sp标示符 */
    private static final String PREFERNCE_FILE_NAME = "huihongnew";
    /** sp的用户状态数据 */
    private static final String USER_STATE_DATA = "UserStaticBean";
    /** sp的用户数据 */
    public static final String USER = "UserData";
    //撤销兑换
    public static final String CANCEL_REIM_ID= "cancel_sell_reim_one_id";

    public static void setFisrt(Context context) {
        // Both the file name and the key are the value of IS_SPLASH.
        SharedPreferences preferences = context.getSharedPreferences(IS_SPLASH,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_SPLASH, false);
        editor.commit();
    }

    public static boolean isFirst(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(IS_SPLASH,
                Context.MODE_PRIVATE);

        return preferences.getBoolean(IS_SPLASH, true);
    }

    public static void setAgree(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(IS_AGREE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // isAgree reads this same literal key from the same file, so both must change together or
        // the flag always reads true.
        editor.putBoolean("isSplash", false);
        editor.commit();
    }

    public static boolean isAgree(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(IS_AGREE,
                Context.MODE_PRIVATE);

        return preferences.getBoolean("isSplash", true);
    }

    public static void setpermission(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(IS_PERMISSION,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // isPermission reads "isPermisionHH" from the IS_PERMISSION file, so the setter and reader
        // must use this key together.
        editor.putBoolean("isPermisionHH", false);
        editor.commit();
    }

    public static boolean isPermission(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(IS_PERMISSION,
                Context.MODE_PRIVATE);

        return preferences.getBoolean("isPermisionHH", true);
    }

    //清除指定键的值
    public static void clearByKey(String key, Context context) {
        // The given key is cleared first, then USER_STATE_DATA, and each is a separate synchronous
        // commit.
        clearByKey2(key, context);
        //同时清空用户状态数据
        clearByKey2(USER_STATE_DATA, context);
    }

    private static void clearByKey2(String key, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERNCE_FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        // Writing "" keeps the key present, so contains(key) stays true and getString returns ""
        // rather than the caller's default.
        edit.putString(key, "");
        edit.commit();
    }
}
