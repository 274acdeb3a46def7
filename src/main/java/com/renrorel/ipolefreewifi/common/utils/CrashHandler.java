/*
 * Keeps one shared handler that, once init makes it the default uncaught-exception handler, writes
 * each crash to a text file. The file holds the time, the app's version name and code, and the
 * stack trace. The exception then goes to the handler that was default before init. init must run
 * first, since the report path and version lookups use the context it stores.
 */
package com.renrorel.ipolefreewifi.common.utils;

import android.content.Context;

import com.renrorel.ipolefreewifi.common.Consts;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃日志: writes a report of every uncaught exception under the app's SD card folder, then
 * hands the exception on to the handler that was the default before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler instance = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * Installs this handler as the default; a repeated call only updates the context.
     */
    public void init(Context context) {
        this.context = context;
        // Without this check a second init would save this handler as the previous one, and
        // uncaughtException would then call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            saveCrashReport(ex);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashReport(Throwable ex) throws IOException {
        Date now = new Date();
        String dir = StorageUtils.getAppSDCardRootPath(context) + Consts.sdcard_crash;
        FileUtils.makeDir(dir);
        // Milliseconds in the name keep two crashes within the same second in separate files;
        // Locale.US keeps the digits ASCII in any device language.
        String fileName = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(now) + ".log";
        try (PrintWriter writer = new PrintWriter(new FileWriter(dir + fileName))) {
            writer.println("time=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
            writer.println("versionName=" + AppPackageUtils.getVersionName(context));
            writer.println("versionCode=" + AppPackageUtils.getVersionCode(context));
            ex.printStackTrace(writer);
        }
    }
}
