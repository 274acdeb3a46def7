package com.renrorel.ipolefreewifi.module.amcommon.heartbeat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.along.mobile.netroid.Listener;
import com.along.mobile.netroid.NetroidError;
import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.common.RenrorelFreeApplication;
import com.renrorel.ipolefreewifi.common.base.BaseResponse;
import com.renrorel.ipolefreewifi.common.net.HttpUtils;
import com.renrorel.ipolefreewifi.common.utils.AppPackageUtils;
import com.renrorel.ipolefreewifi.common.utils.MyJsonUtil;
import com.renrorel.ipolefreewifi.common.utils.MyLogUtil;
import com.renrorel.ipolefreewifi.common.utils.MyToastUtil;
import com.renrorel.ipolefreewifi.common.utils.NetStateUtils;
import com.renrorel.ipolefreewifi.common.utils.RecordUtils;
import com.renrorel.ipolefreewifi.common.utils.SPUtils;
import com.renrorel.ipolefreewifi.module.main.activity.MainActivity;

import java.util.HashMap;

public class HeartBeatReceiver extends BroadcastReceiver {

    /**
     * Static and public, so it can be read without a receiver instance; each successful response
     * sets it to whether the result code was "8".
     */
    public static boolean fishingFlag = false;
    private String mobile;
    /**
     * True while the RecordUtils timer is not running. A success starts the timer and clears this,
     * and a failure cancels it and sets it again, so start and cancel alternate instead of
     * repeating on every beat.
     */
    private boolean flag = true;
    /**
     * Last fishing value seen by this instance. The toast shows only when fishingFlag turns from
     * false to true, so a lasting fishing result warns once. Starting at true means a fishing
     * result on the very first beat gives no toast.
     */
    private boolean firstFishing = true;

    @Override
    public void onReceive(final Context context, Intent intent) {
        mobile = intent.getStringExtra("mobile");
        // An intent without a mobile number is ignored and sends no request.
        if(!TextUtils.isEmpty(mobile)){
            NetStateUtils.GetApInformationAfter after = new NetStateUtils.GetApInformationAfter() {
                @Override
                public void after(HashMap<String, String> map) {
                    requestInternet(context,map);
                }
            };
            NetStateUtils.getApInformation(after);
        }
    }

    private void requestInternet(final Context context, HashMap<String, String> map) {
        JSONObject jsonObject = HttpUtils.makeMyJSONObject();
        jsonObject.put(HttpUtils.actionKey, "/user/heartBeat");
        jsonObject.put("mobile", mobile);
        jsonObject.put("wlanacip", map.get("wlanacip"));
        jsonObject.put("wlanuserip", map.get("wlanuserip"));
        jsonObject.put("vslanusermac", map.get("vslanusermac"));
        if (NetStateUtils.netDetailState(context) == NetStateUtils.NET_WIFI) {
            // Only a Wi-Fi whose SSID contains the app name sends its MAC; any other network sends
            // an empty apmac.
            if (NetStateUtils.getConnWifiSSID(context).contains(context.getResources().getString(R.string.app_name))) {
                jsonObject.put("apmac", NetStateUtils.getConnWifiMac(context));
            } else {
                jsonObject.put("apmac", "");
            }
        } else {
            jsonObject.put("apmac", "");
        }
        HttpUtils.sendRequest(context, this.getClass().getSimpleName(), jsonObject, new Listener<String>() {
            @Override
            public void onSuccess(String s) {
                MyLogUtil.sysout("heart beat success");
                if (flag) {
                    RecordUtils.startTime();
                    flag = false;
                }
                BaseResponse<HeartEntity> responseResult = MyJsonUtil.getResponseResult(RenrorelFreeApplication.getInstance().getCurrentActivity(), s, new TypeReference<BaseResponse<HeartEntity>>() {
                });
                // 钓鱼返回字段
                if ("8".equals(responseResult.getResultcode())) {
                    fishingFlag = true;
                } else {
                    fishingFlag = false;
                    // 其它返回码（如 "9"）可能不带结果
                    if (responseResult.getResultlist() != null && !responseResult.getResultlist().isEmpty()) {
                        HeartEntity heartEntity = responseResult.getResultlist().get(0);
                        int online = heartEntity.getOnline();
                        // Saved as a string in the common preferences; for example, online 1 is
                        // stored as "1".
                        SPUtils.putStringToCommonSP(context, "online",online+"");
                    }
                }
                if (MainActivity.mainFragment != null) {
                    MainActivity.mainFragment.isFishingAP();
                }
                if (NetStateUtils.netDetailState(context) == NetStateUtils.NET_WIFI
                        && fishingFlag && fishingFlag != firstFishing) {
                    MyToastUtil.showFastToast(context, R.string.main_fishingAP_text);
                }
                firstFishing = fishingFlag;
            }

            @Override
            public void onError(NetroidError netroidError) {
                MyLogUtil.sysout("heart beat faild");
                if (AppPackageUtils.currentVersionIsShow(context)) {
                    MyToastUtil.showFastToast(context, R.string.heart_faild_toast);
                }
                if (!flag) {
                    RecordUtils.cancelTimer();
                    flag = true;
                }
            }
        });
    }

}
