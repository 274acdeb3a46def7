package com.renrorel.ipolefreewifi.module.amcommon.verificationcode;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.along.mobile.netroid.Listener;
import com.along.mobile.netroid.NetroidError;
import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.common.base.BaseResponse;
import com.renrorel.ipolefreewifi.common.net.HttpUtils;
import com.renrorel.ipolefreewifi.common.utils.MyJsonUtil;
import com.renrorel.ipolefreewifi.module.amcommon.verificationcode.entity.UserGetIdentifyCodeEntity;
import com.renrorel.ipolefreewifi.module.login.viewholder.ActivityRegistHolder;

public class GetCodeUtils {

    public static void sendCode(final Activity activity, String phoneNumber, String type, final GetCodeInterface getCodeInterface) {
        // 打开方式对应请求中的type字段
        String requestfunctionType = "";
        if (type.equals("0")) {
            requestfunctionType = "1";
        } else if (type.equals("1")) {
            requestfunctionType = "1";
        } else if (type.equals("2")) {
            requestfunctionType = "";
        } else if (type.equals("9")) {
            requestfunctionType = "0";
        }
        JSONObject jsonObject = HttpUtils.makeMyJSONObject();
        jsonObject.put(HttpUtils.actionKey,"/user/getIdentifyCode");
        jsonObject.put("mobile", phoneNumber);
        jsonObject.put("type", requestfunctionType);
        HttpUtils.sendRequest(activity, GetCodeUtils.class.getSimpleName(), jsonObject, new Listener<String>() {
            @Override
            public void onSuccess(String result) {
                resultShow(activity,getCodeInterface,result,null);
            }

            @Override
            public void onError(NetroidError netroidError) {
                resultShow(activity,getCodeInterface,null,netroidError);
            }
        });
    }

    private static void resultShow(final Activity activity, GetCodeInterface getCodeInterface, String result,NetroidError netroidError) {
        // A null result string is taken as the error path. A reply that arrives is parsed by
        // MyJsonUtil into BaseResponse<UserGetIdentifyCodeEntity> before it is passed on.
        if (result == null) {
            getCodeInterface.getCode(null, netroidError);
        } else {
            BaseResponse<UserGetIdentifyCodeEntity> userGetIdentifyCodeEntity = MyJsonUtil.getResponseResult(activity, result, new TypeReference<BaseResponse<UserGetIdentifyCodeEntity>>() {
            });
            getCodeInterface.getCode(userGetIdentifyCodeEntity, null);
        }
    }

    public static void resetTimerButton(ActivityRegistHolder holder) {
        // Commit is disabled before the countdown is reset, so after any failure only a new
        // successful code can enable it again.
        GetCodeUtils.nextButtonEnable(false, holder);
        holder.getRegistSendCodeButton().timerReset();
    }


    public static void nextButtonEnable(boolean enable, ActivityRegistHolder holder) {
        // A null holder is ignored. The enabled state and the background drawable always change
        // together, so the button's look matches whether it accepts clicks.
        if (holder != null) {
            holder.getRegistCommitButton().setEnabled(enable);
            if (enable) {
                holder.getRegistCommitButton().setBackgroundResource(R.drawable.common_enable_commitbutton_shape);
            } else {
                holder.getRegistCommitButton().setBackgroundResource(R.drawable.common_disable_commitbutton_shape);
            }
        }
    }

    public interface GetCodeInterface {
        void getCode(BaseResponse<UserGetIdentifyCodeEntity> userGetIdentifyCodeEntity,NetroidError netroidError);
    }
}
