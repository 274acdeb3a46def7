/*
 * Queues file downloads on the FileDownloader from FileLoadEngine, saving either under the app's
 * SD-card root or in its private files directory. Each method creates the target directory first
 * and then adds the download. The NoProgress variants reduce the outcome to a true or false passed
 * to ShowResultInterface. The WithProgress variants hand the caller's listener to the downloader
 * unchanged, so it also gets progress callbacks.
 */
package com.renrorel.ipolefreewifi.common.net;

import android.content.Context;

import com.along.mobile.netroid.Listener;
import com.along.mobile.netroid.NetroidError;
import com.along.mobile.netroid.toolbox.FileDownloader;
import com.renrorel.ipolefreewifi.common.utils.FileLoadEngine;
import com.renrorel.ipolefreewifi.common.utils.FileUtils;
import com.renrorel.ipolefreewifi.common.utils.StorageUtils;

import java.io.File;

public class LoadFileUtils {

    public static void loadSDCardFileNoProgress(final Context context, String filePath, String fileUrl
            , final ShowResultInterface showResultInterface) {
        // Creates the folder before queuing so the downloader can write into it.
        FileUtils.makeDir(StorageUtils.getAppSDCardRootPath(context));

        FileDownloader fileDownloader = FileLoadEngine.getFileDownloader(context);
        // The root path and filePath are joined directly, with no separator added.
        fileDownloader.add(StorageUtils.getAppSDCardRootPath(context)+filePath
                , fileUrl
                , new Listener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Only the result flag reaches the caller; on failure the NetroidError details are
                // dropped.
                showResultInterface.loadOK(true);
            }

            @Override
            public void onError(NetroidError netroidError) {
                showResultInterface.loadOK(false);
            }
        });
    }

    public static void loadSDCardFileWithProgress(final Context context, String filePath, String fileUrl, Listener<Void> listener) {
        FileUtils.makeDir(StorageUtils.getAppSDCardRootPath(context));

        FileDownloader fileDownloader = FileLoadEngine.getFileDownloader(context);
        fileDownloader.add(StorageUtils.getAppSDCardRootPath(context)+filePath, fileUrl, listener);
    }

    public static void loadAppFileNoProgress(final Context context, String filePath, String fileUrl
            , final ShowResultInterface showResultInterface) {
        FileUtils.makeDir(StorageUtils.getAppFilesPath(context));

        FileDownloader fileDownloader = FileLoadEngine.getFileDownloader(context);
        // Unlike the SD-card variants, this one puts a File.separator between the files directory
        // and filePath.
        fileDownloader.add(StorageUtils.getAppFilesPath(context)+ File.separator+filePath
                , fileUrl
                , new Listener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                showResultInterface.loadOK(true);
            }

            @Override
            public void onError(NetroidError netroidError) {
                showResultInterface.loadOK(false);
            }
        });
    }

    public static void loadAppFileWithProgress(final Context context, String filePath, String fileUrl, Listener<Void> listener) {
        FileUtils.makeDir(StorageUtils.getAppFilesPath(context));

        FileDownloader fileDownloader = FileLoadEngine.getFileDownloader(context);
        fileDownloader.add(StorageUtils.getAppFilesPath(context)+File.separator+filePath, fileUrl, listener);
    }

    /**
     * Callback that receives true after a successful download and false after an error.
     */
    public interface ShowResultInterface{
        void loadOK(boolean flag);
    }
}
