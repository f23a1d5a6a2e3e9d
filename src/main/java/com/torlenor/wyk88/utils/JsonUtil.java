/*
 * Wraps one shared Gson instance and org.json for parsing server replies. Parse errors are logged,
 * and the result is null or an empty map instead.
 */
package com.torlenor.wyk88.utils;

import android.util.Log;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class JsonUtil {

    private static final String TAG = "JsonUtil";
    private static Gson gson = new Gson();

    /** 解析失败返回 null */
    public static <T> T parseJsonToBean(String json, Class<T> cls) {
        try {
            // Catching every Exception covers both syntax errors and type mismatches, so callers
            // need only a null check.
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            Log.e(TAG, "parseJsonToBean " + cls.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    /** type 为 TypeToken 的类型，解析失败返回 null */
    public static List parseJsonToList(String json, Type type) {
        // The unchecked result follows the given type, for example a TypeToken type for a list of
        // beans.
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            Log.e(TAG, "parseJsonToList: " + e.getMessage());
            return null;
        }
    }

    /** JSON 对象的顶层键值；不是 JSON 对象时返回空 map */
    public static HashMap<String, Object> parseJsonToMap(String json) throws ParseException, JSONException {
        HashMap<String, Object> map = new HashMap<String, Object>();
        try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values keep their org.json types, so nested objects and arrays stay JSONObject
                // and JSONArray.
                map.put(key, obj.get(key));
            }
        } catch (JSONException e) {
            // Parsing fails before any key is read, so the map comes back empty rather than partly
            // filled.
            Log.e(TAG, "parseJsonToMap: " + e.getMessage());
        }
        return map;
    }
}
