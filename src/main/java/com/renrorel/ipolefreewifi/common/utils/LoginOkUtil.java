/*
 * Completes a login: stores the user data from a login response, can start the heartbeat, then
 * opens the main screen and finishes the current activity. goToMain always starts the heartbeat,
 * while goToMainNoHeart skips it.
 */
package com.renrorel.ipolefreewifi.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renrorel.ipolefreewifi.common.Consts;
import com.renrorel.ipolefreewifi.common.base.BaseResponse;
import com.renrorel.ipolefreewifi.module.amcommon.heartbeat.HeartBeatUtils;
import com.renrorel.ipolefreewifi.module.login.entity.UserInfo;
import com.renrorel.ipolefreewifi.module.login.entity.UserLoginEntity;
import com.renrorel.ipolefreewifi.module.main.activity.MainActivity;
import com.umeng.analytics.MobclickAgent;

public class LoginOkUtil {

    public static void goToMain(Activity activity) {
        // With no response nothing is saved and the heartbeat interval keeps its current value,
        // but the heartbeat still starts.
        goToMain(activity, null);
    }

    public static void goToMainNoHeart(Activity activity, BaseResponse<UserLoginEntity> responseEntity) {
        if (null != responseEntity) {
            saveData(activity, responseEntity);
        }
        intentToMain(activity);
    }

    public static void goToMain(Activity activity, BaseResponse<UserLoginEntity> responseEntity) {
        if (null != responseEntity) {
            saveData(activity, responseEntity);
            // Reads the first result entry, so the result list must not be empty; a non-numeric
            // interval makes parseInt throw.
            String hbt = responseEntity.getResultlist().get(0).getHbt();
            if (null != hbt) {
                Consts.heartBeatTime = Integer.parseInt(hbt);
            }
        }
        // Runs after saveData with the application context, using the mobile number stored in the
        // user preferences.
        startHeartbeat(activity.getApplication());
        intentToMain(activity);
    }

    private static void startHeartbeat(Context context) {
        HeartBeatUtils.startSendHeart(context, SPUtils.getFromStringUserSP(context, Consts.sp_key_mobile, ""));
    }

    private static void intentToMain(Activity activity) {
        Intent mainIntent = new Intent(activity, MainActivity.class);
        activity.startActivity(mainIntent);
        // Finishing here takes the calling screen off the back stack once the main screen opens.
        activity.finish();
    }

    private static void saveData(Context context, BaseResponse<UserLoginEntity> responseEntity) {
        MobclickAgent.onProfileSignIn(responseEntity.getResultlist().get(0).getResultuser().getMobile());
        UserInfo.saveUserToSP(context, responseEntity.getResultlist().get(0).getResultuser());
        // Records the login time in milliseconds in the common preferences under "loginTime".
        SPUtils.putLongToCommonSP(context, "loginTime", System.currentTimeMillis());
    }
}
