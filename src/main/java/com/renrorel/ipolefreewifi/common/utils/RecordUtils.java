package com.renrorel.ipolefreewifi.common.utils;

import android.os.SystemClock;

/**
 * 上网计时: milliseconds online, counted between startTime and cancelTimer.
 */
public class RecordUtils {

    /** Time counted before the current run. */
    private static long countedTime = 0;
    /** SystemClock.elapsedRealtime at startTime, or -1 while stopped. */
    private static long startedAt = -1;

    public static synchronized void startTime() {
        if (startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    public static synchronized void cancelTimer() {
        countedTime = getTime();
        startedAt = -1;
    }

    /**
     * Sets the time counted so far; a running count goes on from this value.
     */
    public static synchronized void setTime(long time) {
        countedTime = time;
        if (startedAt >= 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    public static synchronized long getTime() {
        return startedAt < 0 ? countedTime : countedTime + SystemClock.elapsedRealtime() - startedAt;
    }
}
