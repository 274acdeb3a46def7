package com.renrorel.ipolefreewifi.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.renrorel.ipolefreewifi.common.Consts;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 网络状态
 */
public class NetStateUtils {

    /** 无网络 */
    public static final int NET_NONE = 100;
    /** Wi-Fi已连接 */
    public static final int NET_WIFI = 101;
    /** Wi-Fi已打开但未连接 */
    public static final int NET_WIFI_NOT_CONNECTED = 102;
    /** 未知网络 */
    public static final int NET_UNKNOWN = 103;
    /** 移动网络 */
    public static final int NET_MOBILE = 104;

    /** The query keys of the captive portal's redirect that the login and heartbeat requests carry. */
    private static final String[] AP_KEYS = {"wlanacip", "wlanuserip", "vslanusermac"};

    private static final int TIMEOUT_MS = 5000;

    /**
     * 网络详细状态: one of the NET_* codes.
     */
    public static int netDetailState(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return getWifiManager(context).isWifiEnabled() ? NET_WIFI_NOT_CONNECTED : NET_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NET_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NET_MOBILE;
            default:
                return NET_UNKNOWN;
        }
    }

    /**
     * SSID of the connected Wi-Fi (as WifiInfo gives it, in quotes), "" when there is none.
     */
    public static String getConnWifiSSID(Context context) {
        WifiInfo info = getWifiManager(context).getConnectionInfo();
        return info == null || info.getSSID() == null ? "" : info.getSSID();
    }

    /**
     * MAC address (BSSID) of the connected access point, "" when there is none.
     */
    public static String getConnWifiMac(Context context) {
        WifiInfo info = getWifiManager(context).getConnectionInfo();
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    private static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 获取AP信息: on a worker thread asks Consts.server_ip without following redirects; a captive
     * portal answers with a redirect whose query holds wlanacip, wlanuserip and vslanusermac.
     * Keys the answer lacks (no redirect, or an error) are "". after runs on the main thread.
     */
    public static void getApInformation(final GetApInformationAfter after) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HashMap<String, String> map = new HashMap<String, String>();
                for (String key : AP_KEYS) {
                    map.put(key, "");
                }
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(Consts.server_ip).openConnection();
                    connection.setInstanceFollowRedirects(false);
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    int code = connection.getResponseCode();
                    String location = connection.getHeaderField("Location");
                    connection.disconnect();
                    if (code / 100 == 3 && location != null) {
                        Uri uri = Uri.parse(location);
                        for (String key : AP_KEYS) {
                            String value = uri.getQueryParameter(key);
                            if (value != null) {
                                map.put(key, value);
                            }
                        }
                    }
                } catch (IOException e) {
                    MyLogUtil.sysout("getApInformation: " + e);
                }
                ThreadUtils.runUIThread(new Runnable() {
                    @Override
                    public void run() {
                        after.after(map);
                    }
                });
            }
        }).start();
    }

    public interface GetApInformationAfter {
        void after(HashMap<String, String> map);
    }
}
