package com.renrorel.ipolefreewifi.module.amcommon.verificationcode;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.along.mobile.netroid.NetroidError;
import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.common.Consts;
import com.renrorel.ipolefreewifi.common.base.BaseActivity;
import com.renrorel.ipolefreewifi.common.base.BaseResponse;
import com.renrorel.ipolefreewifi.common.utils.AppExitUtils;
import com.renrorel.ipolefreewifi.common.utils.AppPackageUtils;
import com.renrorel.ipolefreewifi.common.utils.CheckStringUtils;
import com.renrorel.ipolefreewifi.common.utils.MyExceptionUtils;
import com.renrorel.ipolefreewifi.common.utils.MyToastUtil;
import com.renrorel.ipolefreewifi.common.utils.SPUtils;
import com.renrorel.ipolefreewifi.module.amcommon.verificationcode.entity.UserGetIdentifyCodeEntity;
import com.renrorel.ipolefreewifi.module.login.activity.ChangePwdActivity;
import com.renrorel.ipolefreewifi.module.login.viewholder.ActivityRegistHolder;

public class GetCodeActivity extends BaseActivity {

    private View view;
    private ActivityRegistHolder holder;
    /**
     * Open type from the launching intent. It sets the layout, the request type, how the login
     * button and back key behave, and is passed on to ChangePwdActivity.
     */
    private String type;
    private String code;
    /**
     * Number echoed by the server with the code; commit goes ahead only while the phone field
     * still equals it.
     */
    private String phoneNumberBack;
    private String phoneNumber;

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
        int title = intent.getIntExtra("title", 0);
        holder.getRegistPwdInput().setVisibility(View.GONE);
        holder.getTopbarCenterTitle().setText(title);
        // Types "1" and "3" set up the screen the same way. "2" leaves the send button's open type
        // unchanged and labels commit with the phone-setting text. Any other value keeps the
        // layout defaults.
        switch (type) {
            case "0":
                holder.getRegistSendCodeButton().setOpenType("0");
                holder.getRegistCommitButton().setText(R.string.getCode_commit_button);
                break;
            case "1":
                holder.getRegistSendCodeButton().setOpenType("1");
                holder.getTopbarLeftImage().setVisibility(View.VISIBLE);
                holder.getRegistTologinButton().setVisibility(View.GONE);
                holder.getRegistCommitButton().setText(R.string.getCode_commit_button);
                break;
            case "2":
                holder.getRegistTologinButton().setVisibility(View.GONE);
                holder.getRegistCommitButton().setText(R.string.setting_phone_text);
                break;
            case "3":
                holder.getRegistSendCodeButton().setOpenType("1");
                holder.getTopbarLeftImage().setVisibility(View.VISIBLE);
                holder.getRegistTologinButton().setVisibility(View.GONE);
                holder.getRegistCommitButton().setText(R.string.getCode_commit_button);
                break;
        }
        // Commit stays disabled until getCodeOk receives a usable code and number.
        GetCodeUtils.nextButtonEnable(false, holder);

        // 如果登陆过，获取配置文件的手机号
        holder.getRegistPhoneInput().getEditText().setText(SPUtils.getFromStringUserSP(this, Consts.sp_key_mobile, ""));
    }

    @Override
    public void setListener() {
        holder.getRegistSendCodeButton().setOnClickListener(this);
        holder.getRegistCommitButton().setOnClickListener(this);
        holder.getRegistTologinButton().setOnClickListener(this);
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
                // The login button is hidden for types "1" to "3", and only type "0" reacts to it,
                // by closing this screen.
                if (type.equals("0")) {
                    finish();
                }
                break;
        }
    }

    private void sendCode() {
        String number = holder.getRegistPhoneInput().getText();
        // The countdown starts before the request, and every failure path below undoes it through
        // resetTimerButton.
        if (!CheckStringUtils.isNotMobileNumWithNull(this, number)) {
            holder.getRegistSendCodeButton().openTimer();
            GetCodeUtils.sendCode(this, number, type, new GetCodeUtils.GetCodeInterface() {
                @Override
                public void getCode(BaseResponse<UserGetIdentifyCodeEntity> userGetIdentifyCodeEntity, NetroidError netroidError) {
                    // A null response means the request failed at network level; the network error
                    // goes to MyExceptionUtils with the code-null message.
                    if (userGetIdentifyCodeEntity == null) {
                        GetCodeUtils.resetTimerButton(holder);
                        MyExceptionUtils.responseError(GetCodeActivity.this, netroidError, null, R.string.getCode_codenull_toast);
                    } else {
                        switch (userGetIdentifyCodeEntity.getResultcode()) {
                            case "0":// 获取验证码成功
                                getCodeOk(userGetIdentifyCodeEntity);
                                break;
                            case "1":// 该手机号未注册
                                MyToastUtil.showFastToast(GetCodeActivity.this, R.string.getCode_unregist_toast);
                                GetCodeUtils.resetTimerButton(holder);
                                break;
                            case "4":
                                MyToastUtil.showFastToast(GetCodeActivity.this, R.string.getCode_sendError_hint);
                                GetCodeUtils.resetTimerButton(holder);
                                break;
                            default:
                                GetCodeUtils.resetTimerButton(holder);
                                MyExceptionUtils.responseError(GetCodeActivity.this, null, null, 0);
                                break;
                        }
                    }
                }
            });
        }
    }

    private void getCodeOk(BaseResponse<UserGetIdentifyCodeEntity> userGetIdentifyCodeEntity) {
        holder.getRegistPhoneInput().setShowpwdSrc(R.mipmap.login_register_right);
        holder.getRegistPhoneInput().setIsPwd(true);

        // The first result entry supplies the code. An empty code is handled like a failed request
        // and returns before commit is enabled.
        code = userGetIdentifyCodeEntity.getResultlist().get(0).getIdentifycode();

        if (code == null || "".equals(code)) {
            MyExceptionUtils.responseError(GetCodeActivity.this, null, null, R.string.getCode_codenull_toast);
            GetCodeUtils.resetTimerButton(holder);
            return;
        }
        // When currentVersionIsShow is true, the received code is also shown as a toast.
        if (AppPackageUtils.currentVersionIsShow(this)) {
            MyToastUtil.showFastToast(this, code);
        }
        phoneNumberBack = userGetIdentifyCodeEntity.getResultlist().get(0).getMobile();
        // The phone input is updated with the echoed number before that number is checked. A
        // missing number again stops here and resets the send button.
        holder.getRegistPhoneInput().phoneChanged(phoneNumberBack);
        if (phoneNumberBack == null || "".equals(phoneNumberBack)) {
            MyExceptionUtils.responseError(GetCodeActivity.this, null, null, R.string.getCode_codenull_toast);
            GetCodeUtils.resetTimerButton(holder);
            return;
        }
        GetCodeUtils.nextButtonEnable(true, holder);
    }

    private void checkInput() {
        String inputCode = holder.getRegistGetCodeInput().getText();
        phoneNumber = holder.getRegistPhoneInput().getText();
        // The check uses the number echoed by the server, not the one typed when sending, so
        // editing the phone field after a code arrives shows the mismatch toast.
        if (!phoneNumberBack.equals(phoneNumber)) {
            MyToastUtil.showFastToast(this, R.string.getCode_mobileNoSame_toast);
            return;
        }
        if (TextUtils.isEmpty(inputCode)) {
            MyToastUtil.showFastToast(this, R.string.check_VerificationNull_toast);
            return;
        }
        // Exact string comparison, so any extra space or a different code gets the
        // verification-failed toast.
        if (inputCode.equals(code)) {
            checkSuccess();
        } else {
            MyToastUtil.showFastToast(this, R.string.getCode_verficatfaild_toast);
        }
    }

    private void checkSuccess() {
        Intent changePwdIntent = new Intent(this, ChangePwdActivity.class);
        changePwdIntent.putExtra("openType", type);
        changePwdIntent.putExtra("phoneNumber", phoneNumber);
        changePwdIntent.putExtra("identifycode", holder.getRegistGetCodeInput().getText());
        startActivity(changePwdIntent);
        // Finishing here removes this screen, so going back from ChangePwdActivity does not return
        // to it.
        finish();
    }

    @Override
    public void onBackPressed() {
        // For type "3" the back key asks to exit the app through AppExitUtils; other types close
        // the screen normally.
        if (type.equals("3")) {
            AppExitUtils.exitWithToast(this);
        } else {
            super.onBackPressed();
        }
    }

}
