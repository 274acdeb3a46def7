/*
 * Shared error helpers: notNull checks an argument and returns it so calls can chain, as
 * getResponseResult does. responseError logs a network error, shows a toast and hides a loading
 * dialog.
 */
package com.renrorel.ipolefreewifi.common.utils;

import android.content.Context;

import com.along.mobile.netroid.NetroidError;
import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.common.comviews.dialog.CustomProgressDialog;
import com.renrorel.ipolefreewifi.common.comviews.dialog.DialogUtil;

public class MyExceptionUtils {
	/**
	 * {@code null} 工具类  主要就是用来判断参数 为空即抛出异常
	 */
    public static <T> T notNull(T argument, final String name) {
        if (argument == null) {
            // The message names the argument, e.g. "tBaseResponse should not be null!".
            throw new IllegalArgumentException(name + " should not be null!");
        }
        return argument;
    }

    /**
     * 网络请求出现异常
     * @param context 上下文
     * @param error 错误
     * @param dialog 进度条
     * @param rstringInt 错误提示
     */
    public static void responseError(Context context, NetroidError error, CustomProgressDialog dialog, int rstringInt){
        if (error != null) {
            MyLogUtil.sysoutAll(error.toString());
        }
        // 0 selects the generic response-error text; any other value is shown as a string resource
        // id.
        if (rstringInt == 0) {
            MyToastUtil.showFastToast(context, R.string.login_response_error_toast);
        } else {
            MyToastUtil.showFastToast(context, rstringInt);
        }
        if (dialog != null) {
            DialogUtil.hideLoadingDialog(dialog);
        }
    }
}
