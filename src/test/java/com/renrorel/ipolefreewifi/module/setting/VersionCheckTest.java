/*
 * Tests the app's update check against the test server. Tapping the About screen's version row
 * asks for a newer version and shows the offered message in a dialog. Confirming it downloads the
 * file to external storage with a progress dialog, then starts the package installer on it. The
 * check MainActivity makes on opening shows a dialog for a newer version but toasts neither "no
 * new version" nor a failure; the About screen toasts both.
 */
package com.renrorel.ipolefreewifi.module.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;

import com.renrorel.ipolefreewifi.AppTestBase;
import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.common.utils.AppPackageUtils;
import com.renrorel.ipolefreewifi.module.main.activity.MainActivity;
import com.renrorel.ipolefreewifi.module.setting.activity.AboutActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class VersionCheckTest extends AppTestBase {

    /**
     * Pseudo-random bytes from the fixed seed 7 give the same content on every run, so the
     * downloaded file can be compared byte for byte.
     */
    private static final byte[] APK = new byte[100_000];

    static {
        new Random(7).nextBytes(APK);
    }

    /**
     * Puts the server back to version 6 after each test, so a version set by one test does not
     * carry into the next.
     */
    @After
    public void newerVersionAgain() {
        server.setLatestVersion(6, APK);
    }

    /**
     * Waits until any alert dialog exists, then asserts the latest one shows exactly this message
     * and returns it for clicking.
     */
    private static AlertDialog updateDialog(String message) {
        waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void updateDownloadsToSdCardWithProgressAndOpensInstaller() throws Exception {
        // Storage must read as mounted, because the test expects the download under the external
        // storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server.setLatestVersion(7, APK);
        AboutActivity about = start(AboutActivity.class);
        about.findViewById(R.id.about_version_settingwidget).performClick();
        updateDialog("Version 7 is available.").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A one-element array lets the lambda keep the started intent, since a lambda cannot
        // assign a local variable.
        Intent[] install = new Intent[1];
        waitFor("install intent", () -> (install[0] = shadowOf(app()).getNextStartedActivity()) != null);
        // The progress dialog is picked out of all dialogs shown so far by its type.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof ProgressDialog).findFirst().get();
        // A dismissed dialog at 100 shows the download had reported completion by the time the
        // installer intent was sent.
        assertFalse(progress.isShowing());
        assertEquals(100, progress.getProgress());
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The intent's data path is the saved file: it must sit directly in the "renroRelCity"
        // folder of external storage and hold exactly the served bytes.
        File file = new File(install[0].getData().getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "renroRelCity"), file.getParentFile());
        assertArrayEquals(APK, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void noNewVersionToastsOnAboutOnlyAndMainChecksOnOpening() {
        // Version 5 is not newer, so both checks get a "no update" answer.
        server.setLatestVersion(5, APK);
        start(MainActivity.class);
        // The opening check is taken as answered once the stored server version reads "1.0.3";
        // only after that does the missing toast show that the check stayed silent.
        waitFor("main's check answered", () -> "1.0.3".equals(AppPackageUtils.getServerVersion(app())));
        assertNull(ShadowToast.getLatestToast());
        start(AboutActivity.class).findViewById(R.id.about_version_settingwidget).performClick();
        waitForToast(R.string.about_noNewVersion_text);

        // Raising the latest version to 7 and reopening MainActivity shows that the opening check
        // does raise the update dialog.
        server.setLatestVersion(7, APK);
        start(MainActivity.class);
        updateDialog("Version 7 is available.");
    }

    @Test
    public void unreachableServerToastsOnAboutOnly() {
        withoutServer(() -> {
            start(MainActivity.class);
            // No event marks a failed check, so the test waits 1.5 s of wall time for the failing
            // request to end before asserting that no toast appeared.
            long end = System.currentTimeMillis() + 1500;
            waitFor("main's check failed", () -> System.currentTimeMillis() > end);
            assertNull(ShadowToast.getLatestToast());

            start(AboutActivity.class).findViewById(R.id.about_version_settingwidget).performClick();
            waitForToast(R.string.about_checkVersionError_text);
        });
    }
}
