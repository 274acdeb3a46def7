/*
 * Covers password reset and change through GetCodeActivity and ChangePwdActivity. enterCode types
 * a mobile into the code screen, asks for a code, and waits until the commit button is enabled. It
 * then enters the code the server issued, asserts that the code screen finished, and returns the
 * started ChangePwdActivity. The forgotten-password test continues into login and into
 * WelcomeActivity's routing. The settings test checks that the change screen closes without
 * opening another screen. The last test opens the change screen without any code and expects the
 * server to refuse.
 */
package com.renrorel.ipolefreewifi.module.login;

import android.content.Intent;

import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.common.Consts;
import com.renrorel.ipolefreewifi.common.utils.SPUtils;
import com.renrorel.ipolefreewifi.module.amcommon.verificationcode.GetCodeActivity;
import com.renrorel.ipolefreewifi.module.login.activity.ChangePwdActivity;
import com.renrorel.ipolefreewifi.module.login.activity.LoginActivity;
import com.renrorel.ipolefreewifi.module.main.activity.MainActivity;
import com.renrorel.ipolefreewifi.module.welcome.WelcomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PasswordTest extends AccountTestBase {

    /** Asks a code for the mobile, enters it and opens the new-password screen. */
    private static ChangePwdActivity enterCode(GetCodeActivity getCode, String mobile) {
        type(getCode, R.id.regist_phone_input, mobile);
        getCode.findViewById(R.id.regist_sendCode_button).performClick();
        // The commit button becoming enabled is the signal that the code request succeeded; the
        // method reference reads isEnabled on each poll.
        waitFor("code sent", getCode.findViewById(R.id.regist_commit_button)::isEnabled);
        // codeOf returns the code the server generated for this mobile, so the right code is
        // entered.
        type(getCode, R.id.regist_getCode_input, server.codeOf(mobile));
        getCode.findViewById(R.id.regist_commit_button).performClick();
        Intent next = waitForStarted(ChangePwdActivity.class);
        assertTrue(getCode.isFinishing());
        return start(ChangePwdActivity.class, next);
    }

    @Test
    public void forgottenPasswordIsResetAndLogsIn() {
        String mobile = newMobile();
        server.addUser(mobile, "oldpw1");
        start(LoginActivity.class).findViewById(R.id.login_changepwd_button).performClick();
        Intent intent = waitForStarted(GetCodeActivity.class);
        // From login, the code screen opens with openType "0", the forgotten-password path.
        assertEquals("0", intent.getStringExtra("openType"));
        ChangePwdActivity change = enterCode(start(GetCodeActivity.class, intent), mobile);

        clickForToast(change, R.id.regist_commit_button, R.string.check_passwordNull_toast);
        // On this screen the new password goes into the regist_phone_input view and its
        // confirmation into regist_pwd_input.
        type(change, R.id.regist_phone_input, "newpw1");
        type(change, R.id.regist_pwd_input, "newpw2");
        clickForToast(change, R.id.regist_commit_button, R.string.changepwd_unequals_toast);
        type(change, R.id.regist_pwd_input, "newpw1");
        // Zeroing heartBeatTime lets the later check see that the successful change sets it back
        // to 60.
        Consts.heartBeatTime = 0;
        clickForToast(change, R.id.regist_commit_button, R.string.changepwd_success_toast);
        waitForStarted(MainActivity.class);
        // After a forgotten-password reset the user is logged in: the new password and mobile are
        // stored, and MainActivity opens.
        assertEquals("newpw1", SPUtils.getFromStringUserSP(app(), "userPwd", ""));
        assertEquals(mobile, SPUtils.getFromStringUserSP(app(), "mobile", ""));
        assertEquals(60, Consts.heartBeatTime);

        // With valid stored credentials, WelcomeActivity goes on to MainActivity. With isFirst
        // "false" and a stored password the server no longer accepts, it opens LoginActivity.
        start(WelcomeActivity.class);
        waitForStarted(MainActivity.class);
        SPUtils.putStringToCommonSP(app(), "isFirst", "false");
        SPUtils.putStringUserSP(app(), "userPwd", "oldpw1");
        start(WelcomeActivity.class);
        waitForStarted(LoginActivity.class);
    }

    @Test
    public void changeFromSettingsClosesBackToSettings() {
        String mobile = newMobile();
        server.addUser(mobile, "oldpw1");
        Intent settings = new Intent(app(), GetCodeActivity.class).putExtra("openType", "1")
                .putExtra("title", R.string.getCode_top_pwdChange_title);
        GetCodeActivity getCode = start(GetCodeActivity.class, settings);
        // A fresh, unregistered mobile is refused with a toast and leaves the send button enabled
        // for another try.
        type(getCode, R.id.regist_phone_input, newMobile());
        clickForToast(getCode, R.id.regist_sendCode_button, R.string.getCode_unregist_toast);
        assertTrue(getCode.findViewById(R.id.regist_sendCode_button).isEnabled());

        ChangePwdActivity change = enterCode(getCode, mobile);
        type(change, R.id.regist_phone_input, "newpw1");
        type(change, R.id.regist_pwd_input, "newpw1");
        change.findViewById(R.id.regist_commit_button).performClick();
        // In openType "1" a successful change finishes the screen and updates both the server's
        // and the stored password without starting another activity.
        waitFor("closed", change::isFinishing);
        assertEquals("newpw1", server.passwordOf(mobile));
        assertEquals("newpw1", SPUtils.getFromStringUserSP(app(), "userPwd", ""));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void resetWithoutTheSentCodeIsRefused() {
        String mobile = newMobile();
        server.addUser(mobile, "oldpw1");
        // Opened directly with a mobile but without requesting a code, so the server must refuse
        // and keep oldpw1.
        Intent noCode = new Intent(app(), ChangePwdActivity.class).putExtra("openType", "1").putExtra("phoneNumber", mobile);
        ChangePwdActivity change = start(ChangePwdActivity.class, noCode);
        type(change, R.id.regist_phone_input, "newpw1");
        type(change, R.id.regist_pwd_input, "newpw1");
        clickForToast(change, R.id.regist_commit_button, R.string.changepwd_faild_toast);
        assertEquals("oldpw1", server.passwordOf(mobile));
    }
}
