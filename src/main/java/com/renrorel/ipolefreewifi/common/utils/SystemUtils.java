package com.renrorel.ipolefreewifi.common.utils;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.renrorel.ipolefreewifi.common.Consts;

import java.util.UUID;

/**
 * 系统相关
 */
public class SystemUtils {

    private static final String sp_key_uuid = "uuid";

    /**
     * A random id made on the first call and kept in the common SharedPreferences, so it stays the
     * same for this installation.
     */
    public static String getMyUUID(Context context) {
        String uuid = SPUtils.getFromStringCommonSP(context, sp_key_uuid, "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            SPUtils.putStringToCommonSP(context, sp_key_uuid, uuid);
        }
        return uuid;
    }

    /**
     * 沉浸式状态栏: makes the status bar translucent, only when Consts.isCanNotificationCenter.
     */
    public static void notificationCenter(Activity activity) {
        if (Consts.isCanNotificationCenter) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Moves the top bar's content below the translucent status bar, only when
     * Consts.isCanNotificationCenter.
     */
    public static void setTopLayoutPading(Activity activity, View layout) {
        if (Consts.isCanNotificationCenter) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop() + statusBarHeight,
                    layout.getPaddingRight(), layout.getPaddingBottom());
        }
    }

    /**
     * 设备信息: {"device_id": the Android id, "mac": the Wi-Fi MAC address} as JSON text.
     */
    public static String getDeviceInfo(Context context) {
        JSONObject json = new JSONObject();
        json.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        json.put("mac", wifiManager.getConnectionInfo().getMacAddress());
        return json.toJSONString();
    }
}
