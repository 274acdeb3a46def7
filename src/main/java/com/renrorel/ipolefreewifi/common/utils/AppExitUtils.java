/*
 * Manages leaving the app: it tracks live activities in a static list, finishes them all on exit,
 * and can also stop the request queue and end the process. exitWithToast needs two presses within
 * two seconds. exitWithNoToast and reLogin go straight to the shared exit path, which first
 * unregisters the heartbeat receiver.
 */
package com.renrorel.ipolefreewifi.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.common.Consts;
import com.renrorel.ipolefreewifi.common.RenrorelFreeApplication;
import com.renrorel.ipolefreewifi.module.amcommon.heartbeat.HeartBeatUtils;
import com.renrorel.ipolefreewifi.module.login.activity.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于退出的工具类
 */
public class AppExitUtils {
    /**
     * Time of the last press that showed the exit toast; 0 means none yet, so the first press
     * always shows the toast.
     */
    private static long exitTime = 0;

    // 创建一个管理Activity的list集合，将所有activity加入此集合，方便退出程序时使用。
    private static List<Activity> activityManageList = null;

    /**
     * 退出应用程序（按提示）
     */
    public static void exitWithToast(Context context) {
        // Example: the toast shows at t=10000 ms, so a press at 11500 is 1500 ms later, within
        // 2000, and the app exits; a press at 12500 shows the toast again and restarts the window.
        if (System.currentTimeMillis() - exitTime > 2000) {
            MyToastUtil.showFastToast(context, R.string.com_exit_app_toast_text);
            exitTime = System.currentTimeMillis();
        } else {
            AppExitUtils.exitWithNoToast(context, true);
        }
    }

    /**
     * 退出应用程序 非正常退出，不按提示
     */
    public static void exitWithNoToast(Context context, boolean isExit) {
        HeartBeatUtils.unRegistReceiver(context.getApplicationContext());
        exitAPP(context, isExit);
    }

    /**
     * 停止网络请求队列
     */
    private static void closeNetQueue() {
        if (RenrorelFreeApplication.getInstance().getQueue() != null) {
            RenrorelFreeApplication.getInstance().getQueue().stop();
        }
    }

    /**
     * 将activity添加进管理的集合
     *
     * @param activity
     */
    public static void addActivity(Activity activity) {
        // The list is created on first add; removeActivity takes each out when it is destroyed.
        if (activityManageList == null) {
            activityManageList = new ArrayList<Activity>();
        }
        activityManageList.add(activity);
    }

    /**
     * 将销毁的activity移出管理的集合
     */
    public static void removeActivity(Activity activity) {
        if (activityManageList != null) {
            activityManageList.remove(activity);
        }
    }

    /**
     * 退出APP
     *
     * @param context
     */
    private static void exitAPP(Context context, boolean isExit) {
        // Activities are finished before analytics is told of the kill; with isExit false only the
        // tracked activities are finished and the process keeps running.
        finishAllActivity();
        MobclickAgent.onKillProcess(context);
        if (isExit) {
            // The request queue is stopped just before System.exit(0) ends the process.
            closeNetQueue();
            System.exit(0);
        }
    }

    /**
     * 将所有的Activity finish掉
     */
    private static void finishAllActivity() {
        if (activityManageList != null) {
            for (Activity activity : activityManageList) {
                activity.finish();
            }
        }
    }

    /**
     * 重新登录
     *
     * @param context
     */
    public static void reLogin(Context context) {
        // Overwrites the stored password with "0" and opens the login screen, then finishes the
        // tracked activities without ending the process.
        SPUtils.putStringUserSP(context, Consts.sp_key_password, "0");
        Intent mainIntent = new Intent(context, LoginActivity.class);
        context.startActivity(mainIntent);
        exitWithNoToast(context, false);
    }
}
