/*
 * Verifies that app start-up installs CrashHandler as the process-wide default uncaught-exception
 * handler. A crash in a worker thread must then be written as one report file under the app's
 * crash folder, and the exception passed on to the handler that was the default before. Reflection
 * on the private defaultHandler field lets the test plant a collecting handler as that earlier
 * handler and put the old value back afterwards.
 */
package com.renrorel.ipolefreewifi.common.utils;

import com.renrorel.ipolefreewifi.AppTestBase;
import com.renrorel.ipolefreewifi.common.Consts;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class CrashHandlerTest extends AppTestBase {

    @Test
    public void uncaughtExceptionIsReportedThenHandedOn() throws Exception {
        Field handOnTo = CrashHandler.class.getDeclaredField("defaultHandler");
        handOnTo.setAccessible(true);
        Object original = handOnTo.get(CrashHandler.getInstance());
        List<Throwable> handedOn = new ArrayList<>();
        // Set before onCreate so that CrashHandler captures this lambda as the handler it hands on
        // to.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
        try {
            app().onCreate();
            assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("boom in worker");
            });
            crashing.start();
            crashing.join();
        } finally {
            // Restores both the global default and the field even if an assertion fails, since the
            // default handler outlives this test.
            Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
            handOnTo.set(CrashHandler.getInstance(), original);
        }

        assertEquals("boom in worker", handedOn.get(0).getMessage());
        File[] reports = new File(StorageUtils.getAppSDCardRootPath(app()) + Consts.sdcard_crash).listFiles();
        assertEquals(1, reports.length);
        String report = new String(Files.readAllBytes(reports[0].toPath()));
        // The report holds a time line, then versionName and versionCode lines, then the stack
        // trace, whose frames must include this test class.
        assertTrue(report, report.matches("(?s)time=\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\nversionName=v1\\.0\\.1\n"
                + "versionCode=5\njava.lang.IllegalStateException: boom in worker\n\tat .*CrashHandlerTest.*"));
    }
}
