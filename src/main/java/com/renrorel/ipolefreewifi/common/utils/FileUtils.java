package com.renrorel.ipolefreewifi.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

public class FileUtils {

    /**
     * Creates the folder and any missing parents.
     */
    public static void makeDir(String path) {
        new File(path).mkdirs();
    }

    /**
     * Opens the file with the app that handles its type; an .apk opens the package installer.
     */
    public static void openFile(Context context, String path) {
        File file = new File(path);
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        String type = "apk".equals(extension) ? "application/vnd.android.package-archive"
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), type != null ? type : "*/*");
        context.startActivity(intent);
    }
}
