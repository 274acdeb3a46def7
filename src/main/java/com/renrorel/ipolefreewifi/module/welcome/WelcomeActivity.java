/*
 * Launch screen that waits a fixed delay and then routes the user. With cached mobile and password
 * and no version flag, it first checks the credentials through a /user/login request: result code
 * "0" opens the main screen through LoginOkUtil, while "1", any other code or a network error
 * falls back to toLogin. toLogin opens the guide when the isFirst flag is still "true" or the
 * version flag is set, and the login screen otherwise. Each delay sleeps on a new background
 * thread and is dropped if the activity is already finishing.
 */
package com.renrorel.ipolefreewifi.module.welcome;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.along.mobile.netroid.Listener;
import com.along.mobile.netroid.NetroidError;
import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.common.Consts;
import com.renrorel.ipolefreewifi.common.base.BaseActivity;
import com.renrorel.ipolefreewifi.common.base.BaseResponse;
import com.renrorel.ipolefreewifi.common.net.HttpUtils;
import com.renrorel.ipolefreewifi.common.utils.AppPackageUtils;
import com.renrorel.ipolefreewifi.common.utils.LoginOkUtil;
import com.renrorel.ipolefreewifi.common.utils.MyJsonUtil;
import com.renrorel.ipolefreewifi.common.utils.MyLogUtil;
import com.renrorel.ipolefreewifi.common.utils.SPUtils;
import com.renrorel.ipolefreewifi.common.utils.SystemUtils;
import com.renrorel.ipolefreewifi.module.login.activity.LoginActivity;
import com.renrorel.ipolefreewifi.module.login.entity.UserLoginEntity;
import com.renrorel.ipolefreewifi.module.splash.activity.SplashActivity;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

public class WelcomeActivity extends BaseActivity {

    /**
     * Delay in milliseconds before leaving this screen; loadViewLayout raises it to 4000 when the
     * version flag is set.
     */
    private int sleepTime = 2000;
    /**
     * Taken off the delay after a network reply, so with the default the wait after the response
     * is 2000 - 500 = 1500 ms.
     */
    private int sleepNetError = 500;//如果涉网络请求,别跳过太快

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_welcome);

        MyLogUtil.sysout("2222222222222");
        //当前版本需要展示时,延长启动页停留时间
        if (AppPackageUtils.currentVersionIsShow(this)) {
            sleepTime = 4000;
        }
        //初始化第三方参数
        initThirdData();
    }

    private void initThirdData() {
        //友盟统计初始化
        MobclickAgent.openActivityDurationTrack(false);
        // Umeng analytics setup: automatic per-activity duration tracking is off, and encrypted,
        // debug-mode logging is on.
        MobclickAgent.updateOnlineConfig(this);
        AnalyticsConfig.enableEncrypt(true);
        MobclickAgent.setDebugMode(true);
        String deviceInfo = SystemUtils.getDeviceInfo(this);
        MyLogUtil.sysout("deviceInfo : " , deviceInfo);
    }

    @Override
    public void findViewById() {
    }

    @Override
    public void viewParam() {
        //如果有登录信息,检查登录信息是否是最新数据
        //直接拿到缓存内的账号密码,后台判断账号密码是否正确
        String mobileSP = SPUtils.getFromStringUserSP(this, Consts.sp_key_mobile, "0");
        String passwordSP = SPUtils.getFromStringUserSP(this,Consts.sp_key_password,"0");
        MyLogUtil.sysout("mobileSP : "+mobileSP);
        // The version flag forces the login path even when credentials are cached, which matches
        // the longer 4000 ms delay set for that case.
        if("0".equals(mobileSP) ||"0".equals(passwordSP) || AppPackageUtils.currentVersionIsShow(this)) {
            //前往登录
            toLogin(sleepTime);
        }else {
            //直接登录
            goToMain(mobileSP,passwordSP);
        }
    }

    /**
     * 检测本地账号密码的正确性
     * */
    private void goToMain(String mobile,String pwd) {
        MyLogUtil.sysout("33333333333");
        JSONObject jsonObject = HttpUtils.makeMyJSONObject();
        jsonObject.put(HttpUtils.actionKey, "/user/login");
        jsonObject.put("username", "");
        jsonObject.put("mobile", mobile);
        jsonObject.put("password", pwd);

        HttpUtils.sendRequest(this, getLocalClassName(), jsonObject, new Listener<String>() {
            @Override
            public void onSuccess(String result) {
                BaseResponse<UserLoginEntity> userLoginEntityBaseResponse = MyJsonUtil.getResponseResult(WelcomeActivity.this,result,new TypeReference<BaseResponse<UserLoginEntity>>(){});
                // Only "0" counts as a valid cached login; "1" and unknown codes both lead to
                // toLogin with the shortened delay.
                if (userLoginEntityBaseResponse.getResultcode().equals("1")){
                    //前往登陆
                    toLogin(sleepTime - sleepNetError);
                }else if(userLoginEntityBaseResponse.getResultcode().equals("0")){
                    // The wait runs on a new thread so the network callback is not blocked for the
                    // delay.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SystemClock.sleep(sleepTime - sleepNetError);
                            //等待时已离开启动页,不再跳转
                            if (isFinishing()) {
                                return;
                            }
                            //直接登录成功
                            LoginOkUtil.goToMain(WelcomeActivity.this,userLoginEntityBaseResponse);
                        }
                    }).start();
                }else {
                    //其它返回码,前往登录
                    toLogin(sleepTime - sleepNetError);
                }
            }

            @Override
            public void onError(NetroidError error) {
                 //网络错误,前往登录
                toLogin(sleepTime - sleepNetError);
            }
        });
    }


    /**
     * 延时后前往引导页或登录页
     * */
    private void toLogin(final int sleepTimeCurrent) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(sleepTimeCurrent);
                //等待时已离开启动页,不再跳转
                if (isFinishing()) {
                    return;
                }
                // Defaults to "true", so a fresh install shows the guide until SplashActivity
                // stores "false".
                String isFirst = SPUtils.getFromStringCommonSP(WelcomeActivity.this,"isFirst","true");
                //当前版本需要展示时,总是进入引导页
                if(AppPackageUtils.currentVersionIsShow(WelcomeActivity.this)){
                    isFirst = "true";
                }
                if("true".equals(isFirst)){
                    Intent intent = new Intent(WelcomeActivity.this,SplashActivity.class);
                    startActivity(intent);
                    // Both branches call finish after starting the next screen, so back from there
                    // does not return here.
                    finish();
                }else {
                    Intent intent = new Intent(WelcomeActivity.this,LoginActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        }).start();
    }


    @Override
    public void setListener() {

    }

    @Override
    public void onClickEvent(View view) {
      // This screen registers no click listeners, so no id is matched.
      switch (view.getId()){

      }
    }

    @Override
    public boolean getLoadTopTab() {
        return false;
    }
}
