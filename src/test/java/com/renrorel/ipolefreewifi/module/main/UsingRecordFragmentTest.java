/*
 * Checks the usage records tab after a login: the login time, elapsed time, flow and cost it
 * shows, the format helpers of UsingRecordFragment, the per-minute refresh, and its handling of an
 * unreachable server or a login elsewhere. Both tests fire the scheduled heartbeat alarm and wait
 * for RecordUtils to hold a time before opening the tab. openRecords rebuilds the fragment by
 * leaving and re-entering its tab, then waits for its loading dialog to close, so each read
 * follows a finished usage request.
 */
package com.renrorel.ipolefreewifi.module.main;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import com.renrorel.ipolefreewifi.AppTestBase;
import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.common.comviews.dialog.CustomProgressDialog;
import com.renrorel.ipolefreewifi.common.utils.RecordUtils;
import com.renrorel.ipolefreewifi.common.utils.SPUtils;
import com.renrorel.ipolefreewifi.module.login.activity.LoginActivity;
import com.renrorel.ipolefreewifi.module.main.activity.MainActivity;
import com.renrorel.ipolefreewifi.module.main.fragment.UsingRecordFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWifiInfo;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UsingRecordFragmentTest extends AppTestBase {

    private MainActivity main;

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Switches to the records tab (its views start empty) and waits for the answer to its usage request. */
    private UsingRecordFragment openRecords() {
        // Going to settings first forces the records fragment to be created anew instead of
        // reused.
        main.findViewById(R.id.main_setting_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.main_information_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Several progress dialogs may have been shown, and the reduce keeps the last one, which
        // belongs to this request.
        Dialog loading = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CustomProgressDialog)
                .reduce((earlier, later) -> later).get();
        waitFor("usage answered", () -> !loading.isShowing());
        return (UsingRecordFragment) main.getFragmentManager().findFragmentById(R.id.main_fragment_linear);
    }

    @Test
    public void recordsShowTheUsageKeepItCurrentAndFallBackOnErrors() throws Exception {
        // Builds an 11-digit number, "13" followed by 100000000 to 999999999, so runs don't share
        // an account.
        String mobile = "13" + (100000000 + new Random().nextInt(900000000));
        main = logIn(mobile, "pass123");
        // Sending the next scheduled alarm's PendingIntent runs the heartbeat now instead of
        // waiting for the alarm.
        shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().operation.send();
        waitFor("heartbeat answered", () -> RecordUtils.getTime() > 0);

        UsingRecordFragment records = openRecords();
        String loginAt = new SimpleDateFormat("HH:mm").format(new Date(SPUtils.getFromLongCommonSP(main, "loginTime", 0)));
        assertEquals(loginAt, text(R.id.record_showAllTime_text));
        // Just logged in, so less than a minute has passed.
        assertEquals("<1 min", text(R.id.record_showLoginTime_text));
        assertTrue(text(R.id.record_showFlow_text), text(R.id.record_showFlow_text).matches("[1-9][0-9.]* k?B"));
        assertEquals("0.00 yuan", text(R.id.record_showMoney_text));
        // 5 << 20 is 5,242,880 bytes, or 5 MB, which shows as 0.50 yuan.
        assertEquals("0.50 yuan", records.formatRMB(5 << 20));
        // Time is floored to whole minutes: 3,599,999 ms is one millisecond short of an hour and
        // shows 59 min, and (26*60+3)*60000 ms is 1563 minutes, shown as 1 d 2 h 3 min.
        assertEquals("59 min", records.formatTime(3599999));
        assertEquals("1 h 0 min", records.formatTime(3600000));
        assertEquals("1 d 2 h 3 min", records.formatTime((26 * 60 + 3) * 60000L));

        // Advancing the main looper three minutes lets the fragment's timer run its ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        waitFor("timer tick", () -> text(R.id.record_showLoginTime_text).equals("3 min"));

        // With the server down the request fails, and the tab keeps the values it already showed.
        withoutServer(this::openRecords);
        assertEquals("3 min", text(R.id.record_showLoginTime_text));
        assertEquals(loginAt, text(R.id.record_showAllTime_text));

        // A new session for the same mobile makes the next request answer that the account is in
        // use elsewhere.
        server.newSession(mobile);
        openRecords();
        assertEquals("3 min", text(R.id.record_showLoginTime_text));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(app().getString(R.string.account_is_login_on_other), shadowOf(dialog).getMessage().toString());
        assertFalse(exits(() -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()));
        waitForStarted(LoginActivity.class);
        assertTrue(main.isFinishing());
        // After the dialog is confirmed, the saved password becomes "0" and the app moves to the
        // login screen.
        assertEquals("0", SPUtils.getFromStringUserSP(main, "userPwd", ""));
    }

    @Test
    public void bytesCountedHereAreDroppedOnceTheServerTotalHoldsThem() throws Exception {
        main = logIn("13" + (100000000 + new Random().nextInt(900000000)), "pass123");
        shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().operation.send();
        waitFor("heartbeat answered", () -> RecordUtils.getTime() > 0);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // Android reports SSIDs wrapped in double quotes, so the name is set with them.
        shadowOf(wifi).setSSID("\"renrorel\"");
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // The receive counter starts at zero, so the later 8 << 20, which is 8 MB, is all counted
        // while on this Wi-Fi.
        ShadowTrafficStats.setTotalRxBytes(0);
        openRecords();
        ShadowTrafficStats.setTotalRxBytes(8 << 20);
        waitFor("8 MB counted", () -> text(R.id.record_showFlow_text).endsWith("MB"));

        openRecords();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        waitFor("timer tick", () -> text(R.id.record_showLoginTime_text).equals("2 min"));
        // By the next refresh the server total holds those bytes, so the local count is dropped
        // and the flow falls back below a megabyte.
        assertTrue(text(R.id.record_showFlow_text), text(R.id.record_showFlow_text).matches("[1-9][0-9.]* k?B"));
    }
}
