/*
 * Reports free storage as readable text: the usable bytes of the external storage directory and of
 * the data directory, each formatted through the caller's Context into units such as MB or GB.
 */
package com.torlenor.wyk88.utils;

import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;

import java.io.File;

/**
 * 获取设备存储剩余大小的工具类
 */
public class MemoryUtils {
    /**
     * 通过 getUsableSpace()方法获取剩余空间：
     * 手机内存所在路径使用的是data分区，
     * 而外置存储使用的是外部存储目录，获取空间的方法是一样的，只是访问路径不同。
     */
    //获取SD剩余大小
    public static String getSDAvailable(Context context){
        File sdPath = Environment.getExternalStorageDirectory();//SD卡内目录
        // getUsableSpace counts only space this app may write to, which can be less than the raw
        // free space.
        return Formatter.formatFileSize(context,sdPath.getUsableSpace());
    }

    //获取ROM剩余空间
    public static String getRomAvailable(Context context){
        File dataPath = Environment.getDataDirectory();//ROM内目录
        return Formatter.formatFileSize(context, dataPath.getUsableSpace());
    }
}
