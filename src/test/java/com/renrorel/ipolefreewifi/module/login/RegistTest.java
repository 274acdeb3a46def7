/*
 * Drives the registration screen under Robolectric against the server fixture. It checks the order
 * of the input toasts, the countdown on the send button, and that a matching code creates the
 * account and opens MainActivity. The helper sendCode runs before each commit step, because the
 * commit button stays disabled until a code has been requested. Other tests cover a refused taken
 * number, a stale code after a second screen resends, and a countdown that carries on across
 * activity instances through a saved start time.
 */
package com.renrorel.ipolefreewifi.module.login;

import android.widget.Button;

import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.common.comviews.customview.TimerButton;
import com.renrorel.ipolefreewifi.common.utils.SPUtils;
import com.renrorel.ipolefreewifi.module.login.activity.RegistActivity;
import com.renrorel.ipolefreewifi.module.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RegistTest extends AccountTestBase {

    /**
     * Reads the send button's countdown or idle label as a plain string, such as "57s".
     */
    private static String text(TimerButton button) {
        return button.getText().toString();
    }

    /** Types the mobile and a password, asks the code and waits until the next button is enabled. */
    private static void sendCode(RegistActivity regist, String mobile) {
        type(regist, R.id.regist_phone_input, mobile);
        type(regist, R.id.regist_pwd_input, "secret1");
        regist.findViewById(R.id.regist_sendCode_button).performClick();
        waitFor("code sent", regist.findViewById(R.id.regist_commit_button)::isEnabled);
    }

    @Test
    public void registrationChecksTheCodeAndLogsIn() {
        String mobile = newMobile();
        RegistActivity regist = start(RegistActivity.class);
        TimerButton send = regist.findViewById(R.id.regist_sendCode_button);
        // Commit starts disabled and only a sent code enables it.
        assertFalse(regist.findViewById(R.id.regist_commit_button).isEnabled());
        // Validation checks the mobile first: with both fields empty the mobile toast shows, and
        // the empty password toast appears only once a mobile is typed.
        clickForToast(regist, R.id.regist_sendCode_button, R.string.check_mobileNull_toast);
        type(regist, R.id.regist_phone_input, mobile);
        clickForToast(regist, R.id.regist_sendCode_button, R.string.check_passwordNull_toast);

        sendCode(regist, mobile);
        // While it counts down, the send button is disabled and shows the seconds left, for
        // example "59s".
        assertFalse(send.isEnabled());
        assertTrue(text(send).matches("\\d+s"));
        // Commit compares the current mobile with the one the code went to, so swapping in another
        // number is refused before the code is checked.
        type(regist, R.id.regist_phone_input, newMobile());
        clickForToast(regist, R.id.regist_commit_button, R.string.getCode_mobileNoSame_toast);
        type(regist, R.id.regist_phone_input, mobile);
        clickForToast(regist, R.id.regist_commit_button, R.string.check_VerificationNull_toast);
        // Appending a digit makes the input differ from the sent code, whatever that code is.
        type(regist, R.id.regist_getCode_input, server.codeOf(mobile) + "0");
        clickForToast(regist, R.id.regist_commit_button, R.string.getCode_verficatfaild_toast);
        type(regist, R.id.regist_getCode_input, server.codeOf(mobile));
        regist.findViewById(R.id.regist_commit_button).performClick();
        waitForStarted(MainActivity.class);
        // The server keeps the typed password, and the mobile is saved in the user preferences.
        assertEquals("secret1", server.passwordOf(mobile));
        assertEquals(mobile, SPUtils.getFromStringUserSP(app(), "mobile", ""));
    }

    @Test
    public void takenMobileResetsTheButtonOrFailsRegistration() {
        String taken = newMobile();
        // The number is registered before the screen opens, so the first send already meets a
        // taken number.
        server.addUser(taken, "other1");
        RegistActivity regist = start(RegistActivity.class);
        TimerButton send = regist.findViewById(R.id.regist_sendCode_button);
        type(regist, R.id.regist_phone_input, taken);
        type(regist, R.id.regist_pwd_input, "secret1");
        clickForToast(regist, R.id.regist_sendCode_button, R.string.getCode_phoneRepeat_toast);
        // A refused send must not start the countdown, so the button stays enabled with its normal
        // label.
        assertTrue(send.isEnabled());
        assertEquals(app().getString(R.string.getCode_normal_button), text(send));

        String mobile = newMobile();
        sendCode(regist, mobile);
        // The number is taken only after its code was sent, so the refusal comes at commit time
        // and the existing account's password stays unchanged.
        server.addUser(mobile, "other1");
        type(regist, R.id.regist_getCode_input, server.codeOf(mobile));
        clickForToast(regist, R.id.regist_commit_button, R.string.getCode_phoneRepeat_toast);
        assertEquals("other1", server.passwordOf(mobile));
    }

    @Test
    public void registrationWithACodeNoLongerTheSentOneIsRefused() {
        String mobile = newMobile();
        RegistActivity regist = start(RegistActivity.class);
        sendCode(regist, mobile);
        // Kept before the resend below replaces it on the server.
        String first = server.codeOf(mobile);
        // a newer code is sent to the phone from another screen
        sendCode(start(RegistActivity.class), mobile);
        type(regist, R.id.regist_getCode_input, first);
        // The first screen still holds the older code, so the server rejects it with the generic
        // response error and no account is created.
        clickForToast(regist, R.id.regist_commit_button, R.string.login_response_error_toast);
        assertEquals(null, server.passwordOf(mobile));
    }

    @Test
    public void countdownGoesOnAfterReopeningAndEndsInResend() {
        // Built through a controller instead of start, so this same instance can be torn down
        // below and only the saved start time is left.
        ActivityController<RegistActivity> first = Robolectric.buildActivity(RegistActivity.class).setup();
        TimerButton send = first.get().findViewById(R.id.regist_sendCode_button);
        type(first.get(), R.id.regist_phone_input, newMobile());
        type(first.get(), R.id.regist_pwd_input, "secret1");
        send.performClick();
        // Seeing "58s" proves the countdown has ticked before the screen is destroyed.
        waitFor("58s", () -> "58s".equals(text(send)));
        first.pause().stop().destroy();

        TimerButton reopened = start(RegistActivity.class).findViewById(R.id.regist_sendCode_button);
        // A reopened screen resumes from the saved start instead of restarting, so a moment later
        // it reads between 55s and 57s and is still disabled.
        waitFor("counting on", () -> text(reopened).matches("5[5-7]s"));
        assertFalse(reopened.isEnabled());

        // left with 3.5 seconds to go
        SPUtils.putLongToCommonSP(app(), "buttonTime9", System.currentTimeMillis() - 56500);
        // The new screen reads the backdated start, counts the remaining seconds down to "1s",
        // then re-enables the button with the resend label.
        TimerButton last = start(RegistActivity.class).findViewById(R.id.regist_sendCode_button);
        waitFor("1s", () -> "1s".equals(text(last)));
        waitFor("resend", () -> last.isEnabled() && app().getString(R.string.getCode_resend_button).equals(text(last)));
    }
}
