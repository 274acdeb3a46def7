package com.renrorel.ipolefreewifi.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import com.renrorel.ipolefreewifi.common.Consts;

import java.io.File;

public class StorageUtils {


    public static String getAppSDCardRootPath(Context context){
        // The result always ends in File.separator, so callers can append a file name directly;
        // the directory itself is not created here.
        return getSDCardRootPath(context) + File.separator+Consts.sdcard_root+File.separator;
    }

    private static String getSDCardRootPath(Context context){
        String sdDirRootPath;
        if(isHaveSDCard()){
            sdDirRootPath = Environment.getExternalStorageDirectory().toString();
        }else{
            sdDirRootPath = getAppFilesPath(context);
        }
        return sdDirRootPath;
    }

    /**
     * 判断SD卡是否存在
     */
    private static Boolean isHaveSDCard() {
        String status = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so a read-only mount (MEDIA_MOUNTED_READ_ONLY) also falls
        // back to internal storage.
        return status.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取程序内部文件缓存目录
     */
    @SuppressLint("SdCardPath")
    public static String getAppFilesPath(Context context){
        File filesDir = context.getFilesDir();
        return filesDir.toString();
    }
    /**
     * 获取程序内部Cache缓存目录
     */
    private static String getAppCachePath(Context context){
        File filesDir = context.getCacheDir();
        return filesDir.toString();
    }

    /**
     * 获取程序内部DB缓存目录
     */
    private static String getAppDbPath(Context context,String dbName){
        File filesDir = context.getDatabasePath(dbName);
        return filesDir.toString();
    }

    @SuppressWarnings("unused")
    private void getOtherPath(Context context){
        context.getDir("", 8);
        context.getExternalCacheDir();
        context.getExternalFilesDir("");
        context.getPackageCodePath();
    }

}
