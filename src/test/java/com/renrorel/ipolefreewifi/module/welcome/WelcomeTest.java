/*
 * Tests the welcome screen's automatic login from credentials saved in the user preferences. A
 * correct saved password for a registered user opens MainActivity, finishes the welcome screen and
 * leaves a session on the server. A wrong password, or the right one with the server unreachable,
 * opens LoginActivity and leaves no session.
 */
package com.renrorel.ipolefreewifi.module.welcome;

import com.renrorel.ipolefreewifi.common.utils.SPUtils;
import com.renrorel.ipolefreewifi.module.login.AccountTestBase;
import com.renrorel.ipolefreewifi.module.login.activity.LoginActivity;
import com.renrorel.ipolefreewifi.module.main.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class WelcomeTest extends AccountTestBase {

    @Test
    public void savedAccountLogsInAndOpensMain() {
        String mobile = newMobile();
        server.addUser(mobile, "secret1");
        SPUtils.putStringUserSP(app(), "mobile", mobile);
        SPUtils.putStringUserSP(app(), "userPwd", "secret1");

        WelcomeActivity welcome = start(WelcomeActivity.class);
        waitForStarted(MainActivity.class);

        // Finishing can follow the start of MainActivity, so it is waited for rather than asserted
        // at once.
        waitFor("welcome finished", welcome::isFinishing);
        // A server-side session proves a real login took place, not just navigation.
        assertNotNull(server.sessionOf(mobile));
    }

    @Test
    public void wrongSavedPasswordOrNoServerGoesToLogin() {
        String mobile = newMobile();
        server.addUser(mobile, "secret1");
        // The first-run flag is stored as "false" before this start, unlike in the saved-account
        // test.
        SPUtils.putStringToCommonSP(app(), "isFirst", "false");
        SPUtils.putStringUserSP(app(), "mobile", mobile);
        SPUtils.putStringUserSP(app(), "userPwd", "wrong1");
        start(WelcomeActivity.class);
        waitForStarted(LoginActivity.class);

        // With the password now correct, only the unreachable server can send the welcome screen
        // to login.
        SPUtils.putStringUserSP(app(), "userPwd", "secret1");
        withoutServer(() -> {
            start(WelcomeActivity.class);
            waitForStarted(LoginActivity.class);
        });
        // Neither attempt opened a session: the wrong password failed at the server, and the
        // second attempt never reached it.
        assertEquals(null, server.sessionOf(mobile));
    }
}
