/*
 * Reads version data for the installed package, namely its name, its code and manifest meta-data
 * values such as the channel and release type. It also asks the server whether a newer version
 * exists. checkVersion sends the local version code, decodes the reply through
 * MyJsonUtil.getResponseResult and then shows the version dialog or an error toast, depending on
 * the result code. A failed package lookup falls back to an empty string or 0 instead of throwing.
 */
package com.renrorel.ipolefreewifi.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.along.mobile.netroid.Listener;
import com.along.mobile.netroid.NetroidError;
import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.common.RenrorelFreeApplication;
import com.renrorel.ipolefreewifi.common.base.BaseResponse;
import com.renrorel.ipolefreewifi.common.comviews.dialog.DialogUtil;
import com.renrorel.ipolefreewifi.common.net.HttpUtils;
import com.renrorel.ipolefreewifi.module.setting.entity.UserNewVersionEntity;

/**
 * 应用版本相关
 */
public class AppPackageUtils {

    /**
     * 当前版本是否显示
     *
     * @param context
     * @return
     */
    public static boolean currentVersionIsShow(Context context) {
        // True only when VERSION_TYPE is exactly "show"; "release", any other value and a missing
        // key all give false.
        boolean isShow = false;
        String releaseType = AppPackageUtils.getAppVersionType(context);
        if ("show".equals(releaseType)) {
            isShow = true;
        } else if ("release".equals(releaseType)) {
            isShow = false;
        }
        return isShow;
    }

    /**
     * 获取软件版本号
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        // Stays "" if the package lookup fails.
        String versionName = "";
        PackageManager pm = context.getPackageManager();
        try {
            versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取版本号 (内部识别号)
     *
     * @param context
     * @return
     */
    public static int getVersionCode(Context context) {
        // Stays 0 if the package lookup fails.
        int versionCode = 0;
        PackageManager pm = context.getPackageManager();
        try {
            versionCode = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取服务器端返回的版本号
     *
     * @param context
     * @return
     */
    public static String getServerVersion(Context context) {
        // Takes the value from the application's param object for this context, not from the
        // installed package.
        return RenrorelFreeApplication.getInstance().getParamUtils(context).getSversion();
    }

    /**
     * 获取APP所在的渠道（meta-data中获取）
     *
     * @param context
     * @return
     */
    public static String getAppMarket(Context context) {
        return getMetaData(context, "UMENG_CHANNEL");
    }

    /**
     * 获取APP的版本类型（meta-data中获取）
     *
     * @param context
     * @return
     */
    public static String getAppVersionType(Context context) {
        return getMetaData(context, "VERSION_TYPE");
    }

    /**
     * 从meta-data标签中获取对应的内容
     *
     * @param context
     * @param metaKey
     * @return
     */
    public static String getMetaData(Context context, String metaKey) {
        String metaValue = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A key missing from the meta-data yields "" through the default argument.
            metaValue = appInfo.metaData.getString(metaKey, "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaValue;
    }

    /**
     * 检查版本号
     */
    public static void checkVersion(final Context context, final boolean isShow) {
        JSONObject jo = HttpUtils.makeMyJSONObject();
        jo.put(HttpUtils.actionKey, "/user/getNewVersion");
        // The code is sent as a string, so version code 12 becomes "12".
        jo.put("vcode", "" + AppPackageUtils.getVersionCode(context));
        HttpUtils.sendRequest(context, "checkVersion", jo, new Listener<String>() {
            @Override
            public void onSuccess(String response) {
                // The cast requires context to be an Activity; getResponseResult also decodes the
                // body and shows a dialog for result code "9" before this branch runs.
                BaseResponse<UserNewVersionEntity> checkVersionEntityBaseResponse = MyJsonUtil.getResponseResult((Activity) context, response,
                        new TypeReference<BaseResponse<UserNewVersionEntity>>() {
                        });
                if (checkVersionEntityBaseResponse.getResultcode().equals("1")) {
                    // Result code "1" opens the version dialog with false and "0" opens it with
                    // true; any other code only shows a toast, and only when isShow is set.
                    DialogUtil.showVersionSelectDialog(checkVersionEntityBaseResponse,
                            false);
                } else if (checkVersionEntityBaseResponse.getResultcode().equals(
                        "0")) {
                    DialogUtil.showVersionSelectDialog(checkVersionEntityBaseResponse,
                            true);
                } else if (isShow) {
                    // A null error with message id 0 makes responseError show its default toast.
                    MyExceptionUtils.responseError(context, null, null, 0);
                }
            }

            @Override
            public void onError(NetroidError error) {
                // Silent checks, where isShow is false, ignore network errors; otherwise the error
                // is logged and the check-version error text is shown.
                if (isShow) {
                    MyExceptionUtils.responseError(context, error, null,
                            R.string.about_checkVersionError_text);
                }
            }
        });
    }
}
