/*
 * Lets a user set a new password, reusing the registration layout with the phone and password
 * inputs turned into new-password and repeat fields. viewParam reads the "openType" and
 * "phoneNumber" extras and adjusts the layout. The commit button runs checkInput, which validates
 * both entries and their equality. It then hands off to checkSuccess, which posts /user/pwdreset
 * with the mobile, the new password and the "identifycode" extra. resultShow handles the reply: on
 * resultcode "0" it saves the password locally, sets the global heartbeat time and calls jump,
 * which routes by openType. The password field carries the sent value from checkInput through to
 * resultShow.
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
import com.renrorel.ipolefreewifi.common.utils.SPUtils;
import com.renrorel.ipolefreewifi.module.login.entity.ChangePwdEntity;
import com.renrorel.ipolefreewifi.module.login.viewholder.ActivityRegistHolder;

public class ChangePwdActivity extends BaseActivity {

    /**
     * Inflated in loadViewLayout and handed to the holder in findViewById, so inflation must
     * happen before the holder is built.
     */
    private View view;
    private ActivityRegistHolder holder;
    /**
     * Set in checkInput, sent by checkSuccess and saved to the user SP by resultShow, so the saved
     * value is exactly the one the server accepted.
     */
    private String password;
    private String phoneNumber;
    /**
     * Taken from the "openType" extra in viewParam; it decides which buttons show and where jump
     * goes after success.
     */
    private String type;

    @Override
    public boolean getLoadTopTab() {
        return true;
    }

    @Override
    public void loadViewLayout() {
        view = View.inflate(this, R.layout.activity_regist, null);
        setContentView(view);
    }

    @Override
    public void findViewById() {
        holder = new ActivityRegistHolder(view);
    }

    @Override
    public void viewParam() {
        Intent intent = getIntent();
        type = intent.getStringExtra("openType");
        phoneNumber = intent.getStringExtra("phoneNumber");
        holder.getTopbarCenterTitle().setText(R.string.getCode_top_pwdChange_title);
        holder.getRegistCommitButton().setText(R.string.setting_changepwd_text);
        // The verification-code row is hidden because this screen gets the code from the
        // "identifycode" extra instead of asking for it.
        holder.getRegistGetCodeLinear().setVisibility(View.GONE);
        // From here on, the phone input serves as the new-password field: masked, with the
        // new-password hint and the same icon as the repeat field.
        holder.getRegistPhoneInput().setIsPwd(true);
        holder.getRegistPhoneInput().setEditShowPwd(false);
        holder.getRegistPhoneInput().setInputType(1);
        holder.getRegistPhoneInput().setEditHint(R.string.getCode_newPassword_hint);
        holder.getRegistPwdInput().setEditHint(R.string.getCode_reNewPassword_hint);
        holder.getRegistPhoneInput().setIconSrc(R.mipmap.login_forgetpassword_seccessful);
        holder.getRegistPwdInput().setIconSrc(R.mipmap.login_forgetpassword_seccessful);
        // Only for openType "1" is the back arrow shown and the go-to-login button hidden; other
        // types keep the layout's defaults.
        if (type.equals("1")) {
            holder.getTopbarLeftImage().setVisibility(View.VISIBLE);
            holder.getRegistTologinButton().setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener() {
        holder.getRegistCommitButton().setOnClickListener(this);
        holder.getRegistTologinButton().setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.regist_commit_button:
                checkInput();
                break;
            case R.id.regist_tologin_button:
                // 转到登录界面
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;
        }
    }

    // 检测输入的新密码
    private void checkInput() {
        // 获取密码
        password = holder.getRegistPhoneInput().getText();
        String repassWord = holder.getRegistPwdInput().getText();
        // 判断两次输入的密码是否合格
        if (!CheckStringUtils.isNotOKPasswordWithNull(this, password)
                && !CheckStringUtils.isNotOKPasswordWithNull(this, repassWord)) {
            // 判断密码与验证密码是否一致
            if (password.equals(repassWord)) {
                // 开始请求网络
                checkSuccess();
            } else {
                // 两次密码输入不一致
                MyToastUtil.showFastToast(this, R.string.changepwd_unequals_toast);
            }
        }
    }

    // 重置密码请求网络
    private void checkSuccess() {
        // Kept in the inherited field so resultShow can hide it on success and the error handler
        // can receive it on failure.
        customProgressDialog = DialogUtil.showLoadingDialog(this);
        JSONObject jsonObject = HttpUtils.makeMyJSONObject();
        // The action key selects the server endpoint; the remaining keys are that endpoint's
        // parameters.
        jsonObject.put(HttpUtils.actionKey, "/user/pwdreset");
        // 手机号
        jsonObject.put("mobile", phoneNumber);
        // 密码
        jsonObject.put("password", password);
        // 验证码，由服务器校验
        jsonObject.put("identifycode", getIntent().getStringExtra("identifycode"));
        // A successful response goes to resultShow. A network error goes to MyExceptionUtils along
        // with the loading dialog and message id 0.
        HttpUtils
                .sendRequest(this, getLocalClassName(), jsonObject, new Listener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        resultShow(result);
                    }

                    @Override
                    public void onError(NetroidError netroidError) {
                        MyExceptionUtils.responseError(ChangePwdActivity.this, netroidError,
                                customProgressDialog, 0);
                    }
                });
    }

    // 重置密码结果处理
    private void resultShow(String result) {
        // The dialog is hidden before parsing so that it is dismissed on both the success branch
        // and the failure branch.
        DialogUtil.hideLoadingDialog(customProgressDialog);
        // The TypeReference keeps the generic type, so getResultlist yields ChangePwdEntity items.
        BaseResponse<ChangePwdEntity> changePwdEntityBaseResponse = MyJsonUtil
                .getResponseResult(this, result, new TypeReference<BaseResponse<ChangePwdEntity>>() {
                });
        // 判断是否成功
        if (changePwdEntityBaseResponse.getResultcode().equals("0")) {
            // 换密码成功处理
            // ----改变本地保存的密码
            SPUtils.putStringUserSP(this, Consts.sp_key_password, password);
            // After the toast, the heartbeat time is parsed from the first result entry's hbt
            // string (for example "30" becomes 30). Integer.parseInt throws NumberFormatException
            // if hbt is not a decimal integer.
            MyToastUtil.showFastToast(this, R.string.changepwd_success_toast);
            // ----取得心跳时间
            Consts.heartBeatTime = Integer.parseInt(changePwdEntityBaseResponse.getResultlist()
                    .get(0).getHbt());
            // 跳转
            jump();
        } else {
            // 换密码失败处理
            MyToastUtil.showFastToast(this, R.string.changepwd_faild_toast);
        }
    }

    /**
     * 页面跳转， 根据之前点击步骤的不同，跳转不同页面 type 0：从登录页过来，1：从设置页过来，
     * 2：从手机号设置过来，3：账号在别处登录后更改密码
     */
    private void jump() {
        // The literal-first equals never throws on a null type. A null or unknown type matches
        // neither branch, so the screen stays open.
        if ("0".equals(type) || "3".equals(type)) {
            // 更新本地保存的手机号
            SPUtils.putStringUserSP(this, Consts.sp_key_mobile, phoneNumber);
            // Types "0" and "3" go to the main screen with the one-argument goToMain, after
            // storing the mobile that LoginActivity later prefills.
            LoginOkUtil.goToMain(this);
        }
        // Types "1" and "2" just close this screen and return to whichever screen is beneath it.
        if ("1".equals(type) || "2".equals(type)) {
            // 销毁自己
            finish();
        }
    }

}
