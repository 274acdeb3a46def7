package com.renrorel.ipolefreewifi.common.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class MyLogUtil {

    private static final String TAG = "renrorel";

    /** Logcat cuts single entries at about 4000 characters, so sysoutAll writes in parts of this size. */
    private static final int PART_LENGTH = 3000;

    public static void sysout(String msg) {
        Log.i(TAG, msg);
    }

    public static void sysout(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Prints long text whole, in consecutive parts.
     */
    public static void sysoutAll(String msg) {
        for (int i = 0; i < msg.length(); i += PART_LENGTH) {
            Log.i(TAG, msg.substring(i, Math.min(msg.length(), i + PART_LENGTH)));
        }
    }
}
