/*
 * Checks that the home screen's status text follows the active network and Wi-Fi state, both at
 * start and after each connectivity broadcast. The helper change sets the shadow connectivity and
 * Wi-Fi state, sends the broadcast and idles the main looper so the receiver has run before the
 * text is compared. It needs status to be set first.
 */
package com.renrorel.ipolefreewifi.module.main;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import com.renrorel.ipolefreewifi.AppTestBase;
import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.common.utils.SPUtils;
import com.renrorel.ipolefreewifi.module.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MainFragmentTest extends AppTestBase {

    /**
     * Set by the test once the activity has started, and read by change.
     */
    private TextView status;

    /** Sets the network, sends the connectivity broadcast and checks the home status text. */
    private void change(Integer type, boolean wifiOn, int textId) {
        // A null type means there is no active network at all.
        NetworkInfo info = type == null ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        ((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(wifiOn);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app().getString(textId), status.getText().toString());
    }

    @Test
    public void homeShowsTheNetworkStateAndFollowsConnectivityBroadcasts() {
        // Set before start, so the first text comes from the starting state and not from a
        // broadcast.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        MainActivity activity = start(MainActivity.class);
        status = activity.findViewById(R.id.main_show_status_text);
        assertEquals(app().getString(R.string.main_disable_connect_text), status.getText().toString());

        change(null, true, R.string.main_wifi_faild_text);
        // With Wi-Fi connected, the common preference online not yet set to "0" gives the
        // other-connection text; after it is set to "0", the same state gives the connected text.
        change(ConnectivityManager.TYPE_WIFI, true, R.string.main_connectOther_text);
        SPUtils.putStringToCommonSP(activity, "online", "0");
        change(ConnectivityManager.TYPE_WIFI, true, R.string.main_connect_wifi_text);
        // Ethernet and mobile each map to their own text, whatever the Wi-Fi switch says.
        change(ConnectivityManager.TYPE_ETHERNET, false, R.string.main_connect_unknow_text);
        change(ConnectivityManager.TYPE_MOBILE, false, R.string.main_connect_mobile_text);
        change(null, false, R.string.main_disable_connect_text);
    }
}
