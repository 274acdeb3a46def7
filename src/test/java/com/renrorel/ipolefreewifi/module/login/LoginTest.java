/*
 * Drives LoginActivity end to end through its real views. It covers a successful login, the input
 * checks that run before anything is sent, server and network failures, and the dialog shown when
 * the account is logged in elsewhere. loginScreen starts the screen and types credentials. Each
 * click goes through performClick, and the test then waits for the resulting toast or started
 * activity. The dialog test chains screens: after the server opens a new session, a send-code
 * request from GetCodeActivity raises the dialog. Its positive, neutral and negative buttons lead
 * back to login, to the code screen, or out of the app.
 */
package com.renrorel.ipolefreewifi.module.login;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.common.comviews.customview.InputWidget;
import com.renrorel.ipolefreewifi.common.comviews.dialog.DialogUtil;
import com.renrorel.ipolefreewifi.common.utils.SPUtils;
import com.renrorel.ipolefreewifi.module.amcommon.verificationcode.GetCodeActivity;
import com.renrorel.ipolefreewifi.module.login.activity.LoginActivity;
import com.renrorel.ipolefreewifi.module.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AccountTestBase {

    private static LoginActivity loginScreen(String mobile, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_account_input, mobile);
        type(login, R.id.login_password_input, password);
        return login;
    }

    @Test
    public void loginSavesUserStartsHeartbeatAndOpensMain() {
        String mobile = newMobile();
        server.addUser(mobile, "secret1");
        // A mobile saved in the user preferences is prefilled into the account field when the
        // screen opens.
        SPUtils.putStringUserSP(app(), "mobile", mobile);
        LoginActivity login = start(LoginActivity.class);
        assertEquals(mobile, ((InputWidget) login.findViewById(R.id.login_account_input)).getText());

        InputWidget password = login.findViewById(R.id.login_password_input);
        EditText field = password.getEditText();
        View eye = password.findViewById(R.id.input_showpwd_image);
        // The eye icon switches between the hidden and visible password variations, so two clicks
        // must return to the hidden type.
        int hidden = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        assertEquals(hidden, field.getInputType());
        eye.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, field.getInputType());
        eye.performClick();
        assertEquals(hidden, field.getInputType());

        field.setText("secret1");
        login.findViewById(R.id.login_commit_button).performClick();
        // MainActivity starting is the sign of success, and the login screen finishes itself.
        waitForStarted(MainActivity.class);

        assertTrue(login.isFinishing());
        // A successful login stores the password, the server's session as token, and a positive
        // loginTime.
        assertEquals("secret1", SPUtils.getFromStringUserSP(app(), "userPwd", ""));
        assertEquals(server.sessionOf(mobile), SPUtils.getFromStringUserSP(app(), "token", ""));
        assertTrue(SPUtils.getFromLongCommonSP(app(), "loginTime", 0) > 0);
        // online 0: the portal's AP fields reached the server
        assertEquals("0", SPUtils.getFromStringCommonSP(app(), "online", ""));
        // The scheduled heartbeat's intent carries the logged-in mobile as an extra.
        PendingIntent beat = shadowOf(app().getSystemService(AlarmManager.class)).peekNextScheduledAlarm().operation;
        assertEquals(mobile, shadowOf(beat).getSavedIntent().getStringExtra("mobile"));
    }

    @Test
    public void invalidInputShowsToastsAndSendsNothing() {
        LoginActivity login = start(LoginActivity.class);
        // Checks run in a fixed order and stop at the first problem: empty mobile, malformed
        // mobile, empty password, then the too-short "abc".
        clickForToast(login, R.id.login_commit_button, R.string.check_mobileNull_toast);
        type(login, R.id.login_account_input, "10812345678");
        clickForToast(login, R.id.login_commit_button, R.string.check_mobileNotOk_toast);
        type(login, R.id.login_account_input, newMobile());
        clickForToast(login, R.id.login_commit_button, R.string.check_passwordNull_toast);
        type(login, R.id.login_password_input, "abc");
        clickForToast(login, R.id.login_commit_button, R.string.check_passwordNotOk_toast);
        // No dialog was ever created, so none of the invalid inputs got past the checks.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void wrongPasswordNetworkErrorAndOtherWifiShowTheirToasts() {
        String mobile = newMobile();
        server.addUser(mobile, "secret1");
        LoginActivity login = loginScreen(mobile, "wrong1");
        clickForToast(login, R.id.login_commit_button, R.string.login_response_userOrPwdNotOK_toast);
        // The dialog opened for the request must be gone once the wrong-password answer arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        type(login, R.id.login_password_input, "secret1");
        // A network failure gives its own toast, closes the dialog and keeps the login screen open
        // for another try.
        withoutServer(() -> clickForToast(login, R.id.login_commit_button, R.string.login_response_error_toast));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());

        // With the portal off, login still goes through but warns that this isn't the free Wi-Fi,
        // stores online as "1" and still opens MainActivity.
        server.setPortal(false);
        clickForToast(login, R.id.login_commit_button, R.string.main_notFreeWifi_toast);
        assertEquals("1", SPUtils.getFromStringCommonSP(app(), "online", ""));
        waitForStarted(MainActivity.class);
    }

    @Test
    public void loggedInElsewhereDialogRelogsChangesPasswordOrExits() {
        String mobile = newMobile();
        server.addUser(mobile, "secret1");
        loginScreen(mobile, "secret1").findViewById(R.id.login_commit_button).performClick();
        waitForStarted(MainActivity.class);
        // A new session for the same mobile invalidates the one this login received.
        server.newSession(mobile);

        // Opens the code screen in openType "1"; its send-code request then meets the stale
        // session.
        Intent settings = new Intent(app(), GetCodeActivity.class).putExtra("openType", "1")
                .putExtra("title", R.string.getCode_top_pwdChange_title);
        GetCodeActivity screen = start(GetCodeActivity.class, settings);
        screen.findViewById(R.id.regist_sendCode_button).performClick();
        waitFor("logged-in-elsewhere dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(R.string.account_is_login_on_other), shadowOf(dialog).getMessage());
        // The positive button returns to login with the stored password replaced by "0", and the
        // screen that got the reply finishes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForStarted(LoginActivity.class);
        assertEquals("0", SPUtils.getFromStringUserSP(app(), "userPwd", ""));
        assertTrue(screen.isFinishing());

        // closed with the back button, it shows again next time
        DialogUtil.showDialog(start(LoginActivity.class));
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        DialogUtil.showDialog(start(LoginActivity.class));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The neutral button opens GetCodeActivity with openType "3". On that screen the first
        // back press only toasts, and the second exits.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Intent change = waitForStarted(GetCodeActivity.class);
        assertEquals("3", change.getStringExtra("openType"));
        GetCodeActivity changeScreen = start(GetCodeActivity.class, change);
        ShadowToast.reset();
        changeScreen.onBackPressed();
        waitForToast(R.string.com_exit_app_toast_text);
        assertTrue(exits(changeScreen::onBackPressed));

        DialogUtil.showDialog(start(LoginActivity.class));
        // The negative button quits the app once the main looper is idled.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(exits(shadowOf(Looper.getMainLooper())::idle));
    }
}
