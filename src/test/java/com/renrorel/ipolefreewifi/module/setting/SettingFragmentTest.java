/*
 * Checks the settings tab and the about screen: the saved phone and its toast, the screens each
 * entry starts, the relogin and logout paths, the version line and dialog, and the store fallback.
 * clickStarts empties the queue of started intents before clicking, so the intent it returns
 * belongs to that click. newMobile is also used by ProblemActivityTest to get a fresh account.
 */
package com.renrorel.ipolefreewifi.module.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renrorel.ipolefreewifi.AppTestBase;
import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.common.comviews.customview.SettingWidget;
import com.renrorel.ipolefreewifi.common.utils.SPUtils;
import com.renrorel.ipolefreewifi.module.amcommon.verificationcode.GetCodeActivity;
import com.renrorel.ipolefreewifi.module.login.activity.LoginActivity;
import com.renrorel.ipolefreewifi.module.main.activity.MainActivity;
import com.renrorel.ipolefreewifi.module.setting.activity.AboutActivity;
import com.renrorel.ipolefreewifi.module.setting.activity.InformationActivity;
import com.renrorel.ipolefreewifi.module.setting.activity.ProblemActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingFragmentTest extends AppTestBase {

    /**
     * Gives 11 digits: "138" followed by 10000000 to 99999999.
     */
    static String newMobile() {
        return "138" + (10000000 + new Random().nextInt(90000000));
    }

    private static MainActivity settingsTab(MainActivity main) {
        main.findViewById(R.id.main_setting_layout).performClick();
        // Idling commits the fragment switch before its views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Clicks the view and returns the intent of the activity it starts. */
    private static Intent clickStarts(Activity activity, int id) {
        // Each call removes one queued intent, and the empty loop runs until none are left.
        while (shadowOf(app()).getNextStartedActivity() != null) {
        }
        activity.findViewById(id).performClick();
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void settingsShowPhoneOpenScreensAndReloginEndsSession() {
        String mobile = newMobile();
        MainActivity main = settingsTab(logIn(mobile, "secret1"));
        SettingWidget phone = main.findViewById(R.id.setting_phone_setwidget);
        // The phone entry shows the logged-in mobile.
        assertEquals(mobile, phone.getParamText());
        phone.performClick();
        waitForToast(R.string.setting_phoneOk_toast);

        Intent code = clickStarts(main, R.id.setting_changepwd_setwidget);
        assertEquals(GetCodeActivity.class.getName(), code.getComponent().getClassName());
        assertEquals("1", code.getStringExtra("openType"));
        assertEquals(AboutActivity.class.getName(),
                clickStarts(main, R.id.setting_abort_setwidget).getComponent().getClassName());

        main.findViewById(R.id.setting_relogin_setwidget).performClick();
        waitForStarted(LoginActivity.class);
        // Relogin clears the saved password to "0", finishes the main screen and ends the session
        // on the server; the session end is waited for because it arrives later.
        assertEquals("0", SPUtils.getFromStringUserSP(app(), "userPwd", null));
        assertTrue(main.isFinishing());
        waitFor("session ended", () -> server.sessionOf(mobile) == null);
    }

    @Test
    public void withoutSavedPhoneToastsNoPhoneAndLogoutExits() {
        // Started without a login, so no phone is saved and the entry is empty.
        MainActivity main = settingsTab(start(MainActivity.class));
        SettingWidget phone = main.findViewById(R.id.setting_phone_setwidget);
        assertEquals("", phone.getParamText());
        phone.performClick();
        waitForToast(R.string.setting_phoneNo_toast);

        // Logout ends the app and finishes the main screen.
        assertTrue(exits(() -> main.findViewById(R.id.setting_logout_button).performClick()));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aboutTogglesServerVersionShowsVersionDialogAndOpensPages() {
        logIn(newMobile(), "secret1");
        AboutActivity about = start(AboutActivity.class);
        assertEquals("Version v1.0.1", ((TextView) about.findViewById(R.id.about_version_textview)).getText().toString());
        TextView line = about.findViewById(R.id.about_serversion_textview);
        View icon = about.findViewById(R.id.about_icon_image);
        // The server version line starts hidden; each icon click toggles it, and a click on the
        // page background hides it.
        assertEquals(View.GONE, line.getVisibility());
        icon.performClick();
        assertEquals(View.VISIBLE, line.getVisibility());
        assertEquals("Server version: 1.0.3", line.getText().toString());
        icon.performClick();
        assertEquals(View.GONE, line.getVisibility());
        icon.performClick();
        assertEquals(View.VISIBLE, line.getVisibility());
        about.findViewById(R.id.about_layout).performClick();
        assertEquals(View.GONE, line.getVisibility());
        icon.performClick();
        assertEquals(View.VISIBLE, line.getVisibility());

        // A long click opens a dialog that lists the app version, server version, channel and
        // build type on separate lines.
        icon.performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("App version: v1.0.1\nServer version: 1.0.3\nChannel: M360\nBuild type: release",
                ((TextView) dialog.findViewById(R.id.dialog_dev_textview)).getText().toString());

        // Rating opens a view intent for the app's store page, found by package name.
        Intent rate = clickStarts(about, R.id.about_score_settingwidget);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=com.renrorel.ipolefreewifi"), rate.getData());
        assertEquals(ProblemActivity.class.getName(),
                clickStarts(about, R.id.about_problem_settingwidget).getComponent().getClassName());
        Intent product = clickStarts(about, R.id.about_about_settingwidget);
        Intent clause = clickStarts(about, R.id.about_clause_textview);
        assertEquals(InformationActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(InformationActivity.class.getName(), clause.getComponent().getClassName());
        // The product page gets informationType "1" and the clause page "2", which matches what
        // InformationActivity loads.
        assertEquals("1", product.getStringExtra("informationType"));
        assertEquals("2", clause.getStringExtra("informationType"));

        // no app store on the device
        shadowOf(app()).checkActivities(true);
        about.findViewById(R.id.about_score_settingwidget).performClick();
        waitForToast(R.string.about_noMarket_text);
    }
}
