/*
 * Builds the settings tab, which shows the stored mobile number. Taps are routed to a
 * phone-binding hint, the password-change flow, re-login, the About screen and logout. initLayout
 * creates elements before findViewById fills its holder, and viewParam, setListener and
 * onClickEvent read views through it. Re-login sends an exit request to the server and starts the
 * re-login at once, without waiting for the reply, whose outcome is only logged.
 */
package com.renrorel.ipolefreewifi.module.setting.fragment;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.along.mobile.netroid.Listener;
import com.along.mobile.netroid.NetroidError;
import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.common.Consts;
import com.renrorel.ipolefreewifi.common.base.BaseFragment;
import com.renrorel.ipolefreewifi.common.net.HttpUtils;
import com.renrorel.ipolefreewifi.common.utils.AppExitUtils;
import com.renrorel.ipolefreewifi.common.utils.MyLogUtil;
import com.renrorel.ipolefreewifi.common.utils.MyToastUtil;
import com.renrorel.ipolefreewifi.common.utils.SPUtils;
import com.renrorel.ipolefreewifi.module.amcommon.verificationcode.GetCodeActivity;
import com.renrorel.ipolefreewifi.module.setting.activity.AboutActivity;
import com.renrorel.ipolefreewifi.module.setting.viewholder.FragmentSettingHolder;

/**
 * 功能:设置界面
 */

public class SettingFragment extends BaseFragment {

	private CurrentElements elements;

	@Override
	public boolean getLoadTopTab() {
		return true;
	}

	@Override
	public int initLayout() {
		elements = new CurrentElements();
		return R.layout.fragment_setting;
	}

	@Override
	public void findViewById(View inflate) {
		elements.holder = new FragmentSettingHolder(inflate);
	}

	@Override
	public void viewParam() {
		elements.holder.getTopbarCenterTitle().setText(R.string.title_home_setting);
		// An empty string is shown when no number is stored, and that empty text is what the phone
		// click case tests for.
		elements.holder.getSettingPhoneSetwidget().setParamText(SPUtils.getFromStringUserSP(getActivity(), Consts.sp_key_mobile, ""));
	}

	@Override
	public void setListener() {
		elements.holder.getSettingChangepwdSetwidget().setOnClickListener(this);
		elements.holder.getSettingPhoneSetwidget().setOnClickListener(this);
		elements.holder.getSettingReloginSetwidget().setOnClickListener(this);
		elements.holder.getSettingLogoutButton().setOnClickListener(this);
		elements.holder.getSettingAbortSetwidget().setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.setting_phone_setwidget:
			// The toast reflects whether a number is shown: empty text gives the no-phone message
			// and anything else gives the bound message.
			if ("".equals(elements.holder.getSettingPhoneSetwidget().getParamText())) {
				MyToastUtil.showFastToast(getActivity(), R.string.setting_phoneNo_toast);
			} else {
				MyToastUtil.showFastToast(getActivity(), R.string.setting_phoneOk_toast);
			}
			break;
		case R.id.setting_changepwd_setwidget:
			Intent codeIntent = new Intent(getActivity(), GetCodeActivity.class);
			// The title extra is put as an int resource id, not a string, so the receiving screen
			// has to read it with an int getter.
			codeIntent.putExtra("openType", "1");
			codeIntent.putExtra("title", R.string.getCode_top_pwdChange_title);
			getActivity().startActivity(codeIntent);
			break;
		case R.id.setting_relogin_setwidget:
			// The exit request is built first, so it picks up the current mobile number before
			// reLogin runs.
			reloginRequest();// 退出请求不用等待响应
			AppExitUtils.reLogin(getActivity());
			break;
		case R.id.setting_abort_setwidget:
			Intent abortIntent = new Intent(getActivity(), AboutActivity.class);
			getActivity().startActivity(abortIntent);
			break;
		case R.id.setting_logout_button:
			AppExitUtils.exitWithNoToast(getActivity(), true);
			break;
		}
	}

	private void reloginRequest() {
		JSONObject jsonObject = HttpUtils.makeMyJSONObject();
		jsonObject.put(HttpUtils.actionKey, "/user/exit");
		jsonObject.put("mobile", SPUtils.getFromStringUserSP(getActivity(), Consts.sp_key_mobile, ""));
		// Both outcomes are only logged; neither one changes the UI.
		HttpUtils.sendRequest(getActivity(), getClass().getSimpleName(), jsonObject, new Listener<String>() {
			@Override
			public void onSuccess(String response) {
				MyLogUtil.sysout(getClass().getSimpleName(), "relogin success");
			}

			@Override
			public void onError(NetroidError error) {
				MyLogUtil.sysout(getClass().getSimpleName(), "relogin faild" + error.toString());
			}
		});
	}

	private class CurrentElements {
		private FragmentSettingHolder holder;
	}

}
