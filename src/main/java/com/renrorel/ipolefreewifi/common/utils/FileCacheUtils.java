/*
 * Builds Netroid caches: four disk caches in separate subdirectories of the app's cache directory,
 * each sized for its kind of content, and one in-memory bitmap cache. Each call returns a new
 * cache object, so callers decide how many instances share a directory.
 */
package com.renrorel.ipolefreewifi.common.utils;

import android.content.Context;

import com.along.mobile.netroid.cache.BitmapImageCache;
import com.along.mobile.netroid.cache.DiskCache;

import java.io.File;

/**
 * 配置文件缓存
 */
public class FileCacheUtils {

    /**
     * 请求默认文件的缓存
     */
    public static DiskCache requestDefaultFileCache(Context context){
        File cacheDir = new File(context.getCacheDir(), "request_default");
        // 10 * 1024 * 1024 = 10,485,760 bytes, the same cap as the string cache.
        int maxSize = 10 * 1024 * 1024;
        return new DiskCache(cacheDir, maxSize);
    }

    /**
     * 请求String文件的缓存
     */
    public static DiskCache requestStringFileCache(Context context){
        File cacheDir = new File(context.getCacheDir(), "request_string");
        int maxSize = 10 * 1024 * 1024;
        return new DiskCache(cacheDir, maxSize);
    }

    /**
     * 请求Image文件的缓存
     */
    public static DiskCache requestImageFileCache(Context context){
        File cacheDir = new File(context.getCacheDir(), "request_image");
        // 30 MiB, three times the cap of the default and string caches.
        int maxSize = 30 * 1024 * 1024;
        return new DiskCache(cacheDir, maxSize);
    }

    /**
     * 请求Load文件的缓存
     */
    public static DiskCache requestLoadFileCache(Context context){
        File cacheDir = new File(context.getCacheDir(), "request_file");
        // 50 MiB, the largest of these caches.
        int maxSize = 50 * 1024 * 1024;
        return new DiskCache(cacheDir, maxSize);
    }

    /**
     * 图片缓存
     */
    public static BitmapImageCache getBitmapImgCache(){
        // 5 * 1024 * 1024 = 5,242,880 is passed as the memory cache's size limit.
        int maxSize = 5 * 1024 * 1024;
        return new BitmapImageCache(maxSize);
    }
}
