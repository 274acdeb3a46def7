/*
 * Signs a user in with a mobile number and password. Forgot-password opens GetCodeActivity with
 * openType "0", and register opens RegistActivity. On commit, commitData validates both inputs,
 * shows a loading dialog and asks NetStateUtils for access-point information. The request is sent
 * only in that asynchronous callback: requestInternet adds the AP fields to the /user/login
 * request. resultShow then branches on the result code: "1" means wrong credentials, and "0" means
 * go to main and record the "online" flag. Because the credentials are sent later from the
 * callback, they are kept in fields rather than passed along.
 */
package com.renrorel.ipolefreewifi.module.login.activity;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.along.mobile.netroid.Listener;
import com.along.mobile.netroid.NetroidError;
import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.common.Consts;
import com.renrorel.ipolefreewifi.common.base.BaseActivity;
import com.renrorel.ipolefreewifi.common.base.BaseResponse;
import com.renrorel.ipolefreewifi.common.comviews.dialog.DialogUtil;
import com.renrorel.ipolefreewifi.common.net.HttpUtils;
import com.renrorel.ipolefreewifi.common.utils.CheckStringUtils;
import com.renrorel.ipolefreewifi.common.utils.LoginOkUtil;
import com.renrorel.ipolefreewifi.common.utils.MyExceptionUtils;
import com.renrorel.ipolefreewifi.common.utils.MyJsonUtil;
import com.renrorel.ipolefreewifi.common.utils.MyToastUtil;
import com.renrorel.ipolefreewifi.common.utils.NetStateUtils;
import com.renrorel.ipolefreewifi.common.utils.SPUtils;
import com.renrorel.ipolefreewifi.module.amcommon.verificationcode.GetCodeActivity;
import com.renrorel.ipolefreewifi.module.login.entity.UserLoginEntity;
import com.renrorel.ipolefreewifi.module.login.viewholder.ActivityLoginHolder;

import java.util.HashMap;

public class LoginActivity extends BaseActivity {

    private View view;
    private ActivityLoginHolder holder;
    /**
     * Set by commitData and read later in requestInternet, which runs from the AP-information
     * callback.
     */
    private String account, password;

    // 加载布局
    @Override
    public void loadViewLayout() {
        view = View.inflate(this, R.layout.activity_login, null);
        setContentView(view);
    }

    @Override
    public boolean getLoadTopTab() {
        // Unlike the register and change-password screens, this one loads no top tab.
        return false;
    }

    // 寻找视图
    @Override
    public void findViewById() {
        // The holder is built only if inflation produced a view. viewParam and setListener use the
        // holder without a check.
        if (view != null) {
            holder = new ActivityLoginHolder(view);
        }
    }

    // 视图值相关
    @Override
    public void viewParam() {
        // Prefills the account with the mobile saved in the user SP, for example by
        // ChangePwdActivity. If nothing is saved, it falls back to an empty string.
        holder.getLoginAccountInput().getEditText()
                .setText(SPUtils.getFromStringUserSP(this, Consts.sp_key_mobile, ""));
    }

    // 设置点击监听
    @Override
    public void setListener() {
        holder.getLoginCommitButton().setOnClickListener(this);
        holder.getLoginChangepwdButton().setOnClickListener(this);
        holder.getLoginRegistButton().setOnClickListener(this);
    }

    // 处理点击事件
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.login_commit_button:
                // 提交登录
                commitData();
                break;
            case R.id.login_changepwd_button:
                // 忘记密码
                // 点击了忘记密码，跳转到获取短信验证码界面
                Intent codeIntent = new Intent(this, GetCodeActivity.class);
                // 给管理打开的类型参数赋值
                codeIntent.putExtra("openType", "0");
                // 设置标题
                codeIntent.putExtra("title", R.string.getCode_top_pwdBack_title);
                // The title extra is passed as a string resource id (an int), not as text.
                startActivity(codeIntent);
                break;
            case R.id.login_regist_button:
                // 转到注册界面
                Intent registIntent = new Intent(this, RegistActivity.class);
                startActivity(registIntent);
                break;
        }
    }

    // 检测并提交数据
    private void commitData() {
        // Each check below returns early on failure, before the loading dialog exists, so nothing
        // needs dismissing on those paths.
        account = holder.getLoginAccountInput().getText();
        // 检测手机号码
        if (CheckStringUtils.isNotMobileNumWithNull(this, account)) {
            // 验证不通过
            return;
        }
        // 密码获取且验证
        password = holder.getLoginPasswordInput().getText();
        // 验证不通过
        if (CheckStringUtils.isNotOKPasswordWithNull(this, password)) {
            // Only after both checks pass is the dialog shown and the AP lookup started.
            return;
        }

        // 验证通过发出请求
        customProgressDialog = DialogUtil.showLoadingDialog(this);
        // 校验通过执行以下内容
        NetStateUtils.GetApInformationAfter after = new NetStateUtils.GetApInformationAfter() {
            // Runs when NetStateUtils delivers the AP map. Only then is the login request built,
            // with the fields captured earlier.
            @Override
            public void after(HashMap<String, String> map) {
                // 上网
                requestInternet(map);
            }
        };
        // 获取AP信息
        NetStateUtils.getApInformation(after);
    }

    /**
     * 网络请求结果处理
     */
    private void resultShow(String result) {
        // 登录返回数据
        DialogUtil.hideLoadingDialog(customProgressDialog);
        // The dialog is hidden first, then the reply is parsed. Code "1" means wrong credentials,
        // and "0" means go to main with the response. On "0", a toast shows when the first entry's
        // online is non-zero, and the value is stored as the string "online" in the common SP. Any
        // other code gets the generic error handler with no dialog.
        BaseResponse<UserLoginEntity> userLoginEntityBaseResponse = MyJsonUtil.getResponseResult(
                LoginActivity.this, result,
                new TypeReference<BaseResponse<UserLoginEntity>>() {});
        // 解析判断返回数据
        if (userLoginEntityBaseResponse.getResultcode().equals("1")) {
            // 用户名密码错误返回
            MyToastUtil.showFastToast(LoginActivity.this,
                    R.string.login_response_userOrPwdNotOK_toast);
        } else if (userLoginEntityBaseResponse.getResultcode().equals("0")) {
            // 登录成功并带数据
            LoginOkUtil.goToMain(LoginActivity.this, userLoginEntityBaseResponse);
            // 判断一下是否可以上网
            int online = userLoginEntityBaseResponse.getResultlist().get(0).getOnline();
            // 判断是否可以上网
            if (online != 0) {
                // 不能上网
                MyToastUtil.showFastToast(LoginActivity.this, R.string.main_notFreeWifi_toast);
            }
            // 存到sp文件
            SPUtils.putStringToCommonSP(this, "online", online + "");
        } else {
            // 登录失败
            MyExceptionUtils.responseError(LoginActivity.this, null, null, 0);
        }
    }

    // 登录网络请求
    private void requestInternet(HashMap<String, String> map) {
        // Login is keyed on the mobile number; the username is sent as an empty string.
        JSONObject jsonObject = HttpUtils.makeMyJSONObject();
        jsonObject.put(HttpUtils.actionKey, "/user/login");
        // The account entered on screen is sent as "mobile", not as "username".
        jsonObject.put("username", "");
        jsonObject.put("mobile", account);
        jsonObject.put("password", password);
        // 添加AP信息
        jsonObject.put("wlanacip", map.get("wlanacip"));
        // These values come from the NetStateUtils map; a missing key makes map.get return null
        // for that field.
        jsonObject.put("wlanuserip", map.get("wlanuserip"));
        jsonObject.put("vslanusermac", map.get("vslanusermac"));

        // Success goes to resultShow. On an error, MyExceptionUtils gets the loading dialog so it
        // can deal with the still-open dialog.
        HttpUtils.sendRequest(this, getLocalClassName(), jsonObject, new Listener<String>() {
            @Override
            public void onSuccess(String result) {
                // 处理返回结果
                resultShow(result);
            }

            @Override
            public void onError(NetroidError error) {
                // 处理请求异常
                MyExceptionUtils.responseError(LoginActivity.this, error, customProgressDialog, 0);
            }
        });
    }
}
