/*
 * Builds a new FileDownloader on each call, on the request queue VolleyUtil gives for the app's
 * file-download cache.
 */
package com.renrorel.ipolefreewifi.common.utils;

import android.content.Context;

import com.along.mobile.netroid.toolbox.FileDownloader;
import com.renrorel.ipolefreewifi.common.net.VolleyUtil;

/**
 * 文件下载: a FileDownloader on the app's request queue
 */
public class FileLoadEngine {

    public static FileDownloader getFileDownloader(Context context) {
        return new FileDownloader(VolleyUtil.getQueue(context, FileCacheUtils.requestLoadFileCache(context)));
    }
}
