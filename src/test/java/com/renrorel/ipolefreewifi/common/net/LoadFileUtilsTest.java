/*
 * Publishes a 50000-byte file on the shared server and downloads it through the LoadFileUtils
 * variants, to the SD card root and to the app files directory, each with and without progress
 * callbacks. The test then compares the stored bytes with the original and checks each callback's
 * outcome.
 */
package com.renrorel.ipolefreewifi.common.net;

import android.os.Environment;

import com.along.mobile.netroid.Listener;
import com.along.mobile.netroid.NetroidError;
import com.renrorel.ipolefreewifi.AppTestBase;
import com.renrorel.ipolefreewifi.common.utils.StorageUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoadFileUtilsTest extends AppTestBase {

    /** Records the outcome and the progress reported to it. */
    static class Recorder extends Listener<Void> {
        /**
         * outcome stays null until a final callback; last holds the highest downloaded size
         * reported so far.
         */
        String outcome;
        long last;

        @Override
        public void onSuccess(Void response) {
            outcome = "ok";
        }

        @Override
        public void onError(NetroidError error) {
            outcome = "error";
        }

        @Override
        public void onProgressChange(long fileSize, long downloadedSize) {
            // Each progress report must be strictly larger than the previous one and no larger
            // than the file size.
            assertTrue(downloadedSize > last && downloadedSize <= fileSize);
            last = downloadedSize;
        }
    }

    @Test
    public void downloadsStoreTheBytesUnderSdCardOrAppFiles() throws Exception {
        // With storage marked as mounted, getAppSDCardRootPath returns a path under the external
        // storage directory, which the later assertion checks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] bytes = new byte[50000];
        // A fixed seed gives the same bytes on every run.
        new Random(1).nextBytes(bytes);
        server.publish("/ssmi/files/data.bin", "application/octet-stream", bytes);
        String url = "http://mobile.example/ssmi/files/data.bin";
        String sd = StorageUtils.getAppSDCardRootPath(app());
        String files = app().getFilesDir() + File.separator;
        assertTrue(sd.startsWith(Environment.getExternalStorageDirectory().getPath()));

        List<Boolean> results = new ArrayList<>();
        LoadFileUtils.loadSDCardFileNoProgress(app(), "a.bin", url, results::add);
        LoadFileUtils.loadAppFileNoProgress(app(), "b.bin", url, results::add);
        // This path is never published, so this download is expected to report false.
        LoadFileUtils.loadAppFileNoProgress(app(), "c.bin", url + ".missing", results::add);
        Recorder sdProgress = new Recorder();
        Recorder appProgress = new Recorder();
        LoadFileUtils.loadSDCardFileWithProgress(app(), "d.bin", url, sdProgress);
        LoadFileUtils.loadAppFileWithProgress(app(), "e.bin", url, appProgress);
        // Waits for all five downloads: three boolean results and a final outcome on both
        // recorders.
        waitFor("downloads", () -> results.size() == 3 && sdProgress.outcome != null && appProgress.outcome != null);

        // Two of the three plain downloads succeed and the one for the missing path fails.
        assertEquals(2, results.stream().filter(ok -> ok).count());
        assertTrue(results.contains(false));
        for (String path : new String[]{sd + "a.bin", files + "b.bin", sd + "d.bin", files + "e.bin"}) {
            assertArrayEquals(path, bytes, Files.readAllBytes(new File(path).toPath()));
        }
        for (Recorder recorder : new Recorder[]{sdProgress, appProgress}) {
            assertEquals("ok", recorder.outcome);
            // The last progress report must equal the full length, for example 50000.
            assertEquals(bytes.length, recorder.last);
        }
    }
}
