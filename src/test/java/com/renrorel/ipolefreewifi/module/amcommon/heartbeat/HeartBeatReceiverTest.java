/*
 * Exercises the heartbeat that login schedules as a repeating RTC_WAKEUP alarm. Each test logs in
 * a fresh user, takes the next scheduled alarm and fires its PendingIntent by hand, then polls for
 * the effects. Those effects land in shared state: the static HeartBeatReceiver.fishingFlag, the
 * status row of MainActivity's main fragment, the stored online value, the RecordUtils timer, and
 * the logged-in-elsewhere dialog. joinWifi fakes a connected Wi-Fi network reporting the fixed
 * BSSID AP. server.setKnownAps decides whether that AP is recognised, which separates the normal
 * state from the warning state.
 */
package com.renrorel.ipolefreewifi.module.amcommon.heartbeat;

import android.app.PendingIntent;
import android.app.AlarmManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renrorel.ipolefreewifi.AppTestBase;
import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.common.Consts;
import com.renrorel.ipolefreewifi.common.utils.RecordUtils;
import com.renrorel.ipolefreewifi.common.utils.SPUtils;
import com.renrorel.ipolefreewifi.module.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HeartBeatReceiverTest extends AppTestBase {

    private static final String AP = "0a:00:00:00:00:01";

    /** Logs a new user in (which starts the heartbeat) and returns the scheduled heartbeat alarm. */
    private static ScheduledAlarm logInAndGetHeartbeat() {
        // 100000000 plus nextInt(900000000) always has nine digits, so the mobile is 13 followed
        // by nine digits, 11 in all.
        logIn("13" + (100000000 + new Random().nextInt(900000000)), "pass123");
        // Relies on the heartbeat being the earliest pending alarm right after login.
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    private static void joinWifi(String ssid) {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID is passed with surrounding double quotes, as Android reports named networks,
        // and the callers supply them.
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(AP);
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    @Test
    public void heartbeatSendsTheApAndWarnsOfAnUnknownApNamedLikeTheApp() throws Exception {
        ScheduledAlarm alarm = logInAndGetHeartbeat();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // heartBeatTime is in seconds and the alarm interval is in milliseconds, e.g. 60 gives
        // 60000.
        assertEquals(Consts.heartBeatTime * 1000L, alarm.interval);
        View home = MainActivity.mainFragment.getView();
        TextView status = home.findViewById(R.id.main_show_status_text);
        // An SSID containing the app's name, which is what the unknown-AP warning is tied to.
        joinWifi("\"" + app().getString(R.string.app_name) + " Hall\"");

        // No AP is known, so the one the phone is attached to counts as unknown.
        server.setKnownAps();
        alarm.operation.send();
        waitFor("fishing warning", () -> HeartBeatReceiver.fishingFlag);
        assertEquals(app().getString(R.string.main_fishingAP_text), status.getText().toString());
        // The warning state shows the fishing text on a red background.
        assertEquals(Color.RED, ((ColorDrawable) home.findViewById(R.id.main_show_status_layout).getBackground()).getColor());

        server.setKnownAps(AP);
        // Clearing online first lets the wait tell a "0" written by this heartbeat from an older
        // value.
        SPUtils.putStringToCommonSP(app(), "online", "");
        alarm.operation.send();
        waitFor("online saved", () -> "0".equals(SPUtils.getFromStringCommonSP(app(), "online", "")));
        assertFalse(HeartBeatReceiver.fishingFlag);
        assertEquals(app().getString(R.string.main_connect_wifi_text), status.getText().toString());
        // The normal state clears fishingFlag and restores the connect text on the rgb(22, 154,
        // 255) background.
        assertEquals(Color.rgb(22, 154, 255), ((ColorDrawable) home.findViewById(R.id.main_show_status_layout).getBackground()).getColor());

        server.setKnownAps();
        alarm.operation.send();
        // This time the warning is checked as a toast rather than through the flag.
        waitForToast(R.string.main_fishingAP_text);

        // An SSID without the app's name: after this heartbeat the flag must be false.
        joinWifi("\"CoffeeShop\"");
        alarm.operation.send();
        waitFor("no AP sent for another Wi-Fi", () -> !HeartBeatReceiver.fishingFlag);
    }

    @Test
    public void onlineTimeCountsFromTheFirstSuccessAndStopsOnAnError() throws Exception {
        ScheduledAlarm alarm = logInAndGetHeartbeat();
        // A minute of main-looper time before any heartbeat must leave the counted time at 0,
        // because counting waits for a successful heartbeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(0, RecordUtils.getTime());

        alarm.operation.send();
        waitFor("counting", () -> RecordUtils.getTime() > 0);
        long counted = RecordUtils.getTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // One more idle minute must add at least 60000 ms, so the counter advances with
        // main-looper time.
        assertTrue(RecordUtils.getTime() >= counted + 60000);

        // Inside withoutServer the heartbeat request fails, and that error must stop the counter.
        withoutServer(() -> {
            try {
                alarm.operation.send();
            } catch (PendingIntent.CanceledException e) {
                throw new AssertionError(e);
            }
            long[] last = {-1};
            // The left operand is read before the assignment stores the new reading, so the wait
            // ends once two consecutive polls see the same time.
            waitFor("counting stopped", () -> last[0] == (last[0] = RecordUtils.getTime()));
        });
        counted = RecordUtils.getTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // After the error, another minute of looper time adds nothing.
        assertEquals(counted, RecordUtils.getTime());
    }

    @Test
    public void heartbeatAnsweredLoggedInElsewhereShowsTheDialog() throws Exception {
        ScheduledAlarm alarm = logInAndGetHeartbeat();
        // A new server session for the logged-in mobile makes the app's token stale, so the next
        // heartbeat reply is the logged-in-elsewhere case.
        server.newSession(SPUtils.getFromStringUserSP(app(), "mobile", ""));
        alarm.operation.send();
        String text = app().getString(R.string.account_is_login_on_other);
        waitFor("logged-in-elsewhere dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && text.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    }
}
