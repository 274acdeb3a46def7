/*
 * Registers a new account in two steps. The send-code button runs sendCode, which validates the
 * mobile and password, starts the button's countdown and requests a code of type "9" through
 * GetCodeUtils. On result "0", getCodeOk stores the returned code and mobile and enables the next
 * button. Every failure branch resets the countdown instead. The commit button runs checkInput,
 * which requires the entered mobile to match the returned one and the entered code to match the
 * stored one. It then posts /user/regist, and resultShow goes to main on "0" or reports a
 * registered number on "1". So a successful code request must come before commit, since it is what
 * sets the stored mobile and enables the next button.
 */
package com.renrorel.ipolefreewifi.module.login.activity;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.along.mobile.netroid.Listener;
import com.along.mobile.netroid.NetroidError;
import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.common.base.BaseActivity;
import com.renrorel.ipolefreewifi.common.base.BaseResponse;
import com.renrorel.ipolefreewifi.common.comviews.dialog.DialogUtil;
import com.renrorel.ipolefreewifi.common.net.HttpUtils;
import com.renrorel.ipolefreewifi.common.utils.AppPackageUtils;
import com.renrorel.ipolefreewifi.common.utils.CheckStringUtils;
import com.renrorel.ipolefreewifi.common.utils.LoginOkUtil;
import com.renrorel.ipolefreewifi.common.utils.MyExceptionUtils;
import com.renrorel.ipolefreewifi.common.utils.MyJsonUtil;
import com.renrorel.ipolefreewifi.common.utils.MyToastUtil;
import com.renrorel.ipolefreewifi.module.amcommon.verificationcode.GetCodeUtils;
import com.renrorel.ipolefreewifi.module.amcommon.verificationcode.entity.UserGetIdentifyCodeEntity;
import com.renrorel.ipolefreewifi.module.login.entity.UserLoginEntity;
import com.renrorel.ipolefreewifi.module.login.viewholder.ActivityRegistHolder;

public class RegistActivity extends BaseActivity {

    private View view;
    private ActivityRegistHolder holder;
    /**
     * phoneNumber and password are read in checkInput and sent by checkSuccess. code and
     * phoneNumberBack are filled only by getCodeOk from the server reply.
     */
    private String phoneNumber, password, code, phoneNumberBack;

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
        // The same type string, "9", is passed to GetCodeUtils.sendCode when the code is
        // requested.
        holder.getRegistSendCodeButton().setOpenType("9");
        holder.getTopbarCenterTitle().setText(R.string.regist_title_text);

        // 设置下一步按钮是不可用的
        GetCodeUtils.nextButtonEnable(false, holder);
    }

    @Override
    public void setListener() {
        holder.getRegistCommitButton().setOnClickListener(this);
        holder.getRegistTologinButton().setOnClickListener(this);
        holder.getRegistSendCodeButton().setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.regist_sendCode_button:
                sendCode();
                break;
            case R.id.regist_commit_button:
                checkInput();
                break;
            case R.id.regist_tologin_button:
                // Closes this screen rather than starting LoginActivity. When opened from
                // LoginActivity, which stays on the back stack, this returns to it.
                finish();
                break;
        }
    }

    // 检测输入
    private void checkInput() {
        // 获取验证码
        String inputCode = holder.getRegistGetCodeInput().getText();
        // 获取手机号码
        phoneNumber = holder.getRegistPhoneInput().getText();
        // 获取密码
        password = holder.getRegistPwdInput().getText();
        // The number must equal the one the server returned with the code. If a code was requested
        // for one number and the field was then edited, the user is told and nothing is sent.
        if (!phoneNumberBack.equals(phoneNumber)) {
            // 手机号与当时请求的不统一
            MyToastUtil.showFastToast(this, R.string.getCode_mobileNoSame_toast);
            return;
        }
        // 判断密码是否合格
        if (!CheckStringUtils.isNotOKPasswordWithNull(this, password)) {
            // 判断验证码是否为空
            if (TextUtils.isEmpty(inputCode)) {
                // An empty code stops here with its own toast, before it is compared with the
                // stored code.
                MyToastUtil.showFastToast(this, R.string.check_VerificationNull_toast);
                // Returning here also skips the equality check, so an empty entry never reaches
                // the server.
                return;
            }
            // 判断验证码与返回的一致
            if (inputCode.equals(code)) {
                // 验证码一致，请求网络
                checkSuccess();
            } else {
                // 验证码输入错误
                MyToastUtil.showFastToast(this, R.string.getCode_verficatfaild_toast);
            }
        }
    }

    // 用户注册请求网络
    private void checkSuccess() {
        // 注册
        customProgressDialog = DialogUtil.showLoadingDialog(this);
        // The identifycode sent is read again from the input; at this point it equals the code
        // already matched in checkInput.
        JSONObject jsonObject = HttpUtils.makeMyJSONObject();
        // Same request flow as login: the action key names the endpoint, and the dialog is shown
        // before sending.
        jsonObject.put(HttpUtils.actionKey, "/user/regist");
        // 手机号
        jsonObject.put("mobile", phoneNumber);
        // 密码
        jsonObject.put("password", password);
        // 验证码，由服务器校验
        jsonObject.put("identifycode", holder.getRegistGetCodeInput().getText());
        // Success goes to resultShow. A network error is passed with the loading dialog so
        // MyExceptionUtils can handle it.
        HttpUtils
                .sendRequest(this, getLocalClassName(), jsonObject, new Listener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        resultShow(result);
                    }

                    @Override
                    public void onError(NetroidError netroidError) {
                        MyExceptionUtils.responseError(RegistActivity.this, netroidError,
                                customProgressDialog, 0);
                    }
                });
    }

    // 注册结果处理
    private void resultShow(String result) {
        // 注册返回数据
        DialogUtil.hideLoadingDialog(customProgressDialog);
        // The dialog is hidden before parsing. Code "1" means the number is already registered,
        // "0" means success, and any other code gets the generic error.
        BaseResponse<UserLoginEntity> userLoginEntityBaseResponse = MyJsonUtil.getResponseResult(
                this, result, new TypeReference<BaseResponse<UserLoginEntity>>() {});
        // 判断是否成功
        if (userLoginEntityBaseResponse.getResultcode().equals("1")) {
            // 存在电话号码，注册失败
            MyToastUtil.showFastToast(this, R.string.getCode_phoneRepeat_toast);
        } else if (userLoginEntityBaseResponse.getResultcode().equals("0")) {
            // Registration success enters main with the response, using the same goToMain overload
            // as a login success.
            LoginOkUtil.goToMain(this, userLoginEntityBaseResponse);
        } else {
            // 注册失败处理
            MyExceptionUtils.responseError(this, null, null, 0);
        }
    }

    // 发送验证码
    private void sendCode() {
        // 获取手机号码
        String number = holder.getRegistPhoneInput().getText();
        // 手机号错误
        if (CheckStringUtils.isNotMobileNumWithNull(this, number)) {
            // Both checks return before openTimer, so the countdown starts only for a valid mobile
            // and password.
            return;
        }
        // The password is checked here too, so a code is never requested while the password would
        // be rejected.
        if (CheckStringUtils
                .isNotOKPasswordWithNull(this, holder.getRegistPwdInput().getText())) {
            return;
        }
        // 按钮开启计时
        holder.getRegistSendCodeButton().openTimer();
        // 获取注册验证码
        GetCodeUtils.sendCode(this, number, "9", new GetCodeUtils.GetCodeInterface() {
            // The callback receives either a parsed response or, when that is null, the
            // NetroidError.
            @Override
            public void getCode(BaseResponse<UserGetIdentifyCodeEntity> getCodeResponse,
                                NetroidError error) {
                // A null response means no usable reply. The timer is reset so the user can
                // request again, and the error is shown with the code-null message.
                if (getCodeResponse == null) {
                    // 返回数据为空
                    GetCodeUtils.resetTimerButton(holder);
                    MyExceptionUtils.responseError(RegistActivity.this, error, null,
                            R.string.getCode_codenull_toast);
                } else {
                    // 对返回的状态码做相应的处理
                    switch (getCodeResponse.getResultcode()) {
                        // Only "0" proceeds to getCodeOk. Each other branch resets the countdown
                        // button so another request can be made.
                        case "0":
                            // 返回正确
                            getCodeOk(getCodeResponse);
                            break;
                        // "1" means the number is already registered, the same message resultShow
                        // shows for code "1".
                        case "1":
                            // 手机号已注册
                            MyToastUtil.showFastToast(RegistActivity.this,
                                    R.string.getCode_phoneRepeat_toast);
                            // The countdown is reset so the user can change the number and request
                            // again.
                            GetCodeUtils.resetTimerButton(holder);
                            break;
                        // "4" means sending failed; the user gets the send-error hint and can
                        // retry.
                        case "4":
                            // 验证码发送失败
                            MyToastUtil.showFastToast(RegistActivity.this,
                                    R.string.getCode_sendError_hint);
                            // The countdown is reset after the failure toast.
                            GetCodeUtils.resetTimerButton(holder);
                            break;
                        // 其他状态码为异常
                        default:
                            // The timer is reset before the generic handler, which is called with
                            // no error, no dialog and message 0.
                            GetCodeUtils.resetTimerButton(holder);
                            MyExceptionUtils.responseError(RegistActivity.this, null, null, 0);
                            break;
                    }
                }
            }
        });
    }

    // 获取验证码正确处理
    private void getCodeOk(BaseResponse<UserGetIdentifyCodeEntity> getCodeResponse) {
        // After a successful reply, the phone input's side icon becomes the login_register_right
        // mipmap.
        holder.getRegistPhoneInput().setShowpwdSrc(R.mipmap.login_register_right);
        holder.getRegistPhoneInput().setIsPwd(true);
        // 获取验证码
        code = getCodeResponse.getResultlist().get(0).getIdentifycode();
        // 判断验证码是否为空
        if (code == null || "".equals(code)) {
            // An empty code ends here. The timer is reset, and phoneNumberBack is left unset, so
            // the next button stays disabled.
            MyExceptionUtils.responseError(RegistActivity.this, null, null,
                    R.string.getCode_codenull_toast);
            GetCodeUtils.resetTimerButton(holder);
            return;
        }
        // 特定版本下显示验证码
        if (AppPackageUtils.currentVersionIsShow(this)) {
            // The received code is toasted only when AppPackageUtils.currentVersionIsShow returns
            // true.
            MyToastUtil.showFastToast(this, code);
        }
        // The mobile comes from the same first result entry as the code, and is passed to
        // phoneChanged before its emptiness check.
        phoneNumberBack = getCodeResponse.getResultlist().get(0).getMobile();
        // 手机号码赋值
        holder.getRegistPhoneInput().phoneChanged(phoneNumberBack);
        // 判断服务器返回手机号是否为空
        if (phoneNumberBack == null || "".equals(phoneNumberBack)) {
            // An empty returned mobile is reported like an empty code, and the countdown is reset.
            MyExceptionUtils.responseError(RegistActivity.this, null, null,
                    R.string.getCode_codenull_toast);
            // The next button is not enabled on this branch, so commit stays unavailable until a
            // request returns both a code and a mobile.
            GetCodeUtils.resetTimerButton(holder);
        } else {
            // 手机号有效，启用下一步按钮
            GetCodeUtils.nextButtonEnable(true, holder);
        }
    }
}
