/*
 * Collects a feedback text and a contact field, checks them locally, and posts them to the server
 * together with the stored mobile number. A click on the commit button runs commitProblem, which
 * validates the fields and calls requestData. The network reply comes back through the listener to
 * showResult, which parses it and shows a success or failure toast. Every step after findViewById
 * reads views through the holder built there.
 */
package com.renrorel.ipolefreewifi.module.setting.activity;

import android.text.TextUtils;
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
import com.renrorel.ipolefreewifi.common.utils.MyExceptionUtils;
import com.renrorel.ipolefreewifi.common.utils.MyJsonUtil;
import com.renrorel.ipolefreewifi.common.utils.MyToastUtil;
import com.renrorel.ipolefreewifi.common.utils.SPUtils;
import com.renrorel.ipolefreewifi.module.setting.entity.ProblemEntity;
import com.renrorel.ipolefreewifi.module.setting.viewholder.ActivityProblemHolder;

/**
 * 功能:问题反馈的界面
 */

public class ProblemActivity extends BaseActivity {

	private CurrentElements elements;

	private View view;

	@Override
	public boolean getLoadTopTab() {
		return true;
	}

	@Override
	public void loadViewLayout() {
		elements = new CurrentElements();
		view = View.inflate(this, R.layout.activity_problem, null);
		setContentView(view);
	}

	@Override
	public void findViewById() {
		elements.holder = new ActivityProblemHolder(view);
	}

	@Override
	public void viewParam() {
		elements.holder.getTopbarLeftImage().setVisibility(View.VISIBLE);
		elements.holder.getTopbarCenterTitle().setText(R.string.problem_title_text);
	}

	@Override
	public void setListener() {
		elements.holder.getProblemCommitButton().setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.problem_commit_button:
			commitProblem();// 提交问题
			break;
		}
	}

	private void commitProblem() {
		// Both fields are trimmed first, so input made only of spaces counts as empty.
		String problem = elements.holder.getProblemInputEdit().getText().toString().trim();
		String connect = elements.holder.getProblemConnectEdit().getText().toString().trim();
		// The checks run in order and only the first failure is toasted: empty feedback, then
		// feedback over 180 characters (181 fails, 180 passes), then an empty contact. A request
		// is sent only when all three pass.
		if (TextUtils.isEmpty(problem)) {
			MyToastUtil.showFastToast(ProblemActivity.this, R.string.problem_inputNull_toast);
		} else if (problem.length() > 180) {
			MyToastUtil.showFastToast(ProblemActivity.this, R.string.problem_length_toast);
		} else if (TextUtils.isEmpty(connect)) {
			MyToastUtil.showFastToast(ProblemActivity.this, R.string.problem_connectNull_toast);
		} else {
			requestData(problem, connect);
		}
	}

	private void requestData(String content, String connect) {
		JSONObject jsonObject = HttpUtils.makeMyJSONObject();
		jsonObject.put(HttpUtils.actionKey, "/user/insertAdvice");
		// The mobile number comes from the user preferences and defaults to an empty string when
		// none is stored.
		jsonObject.put("mobile", SPUtils.getFromStringUserSP(this, Consts.sp_key_mobile, ""));
		jsonObject.put("content", content);
		jsonObject.put("contact", connect);

		// Failures are handed to MyExceptionUtils with a null and a zero as the extra arguments. A
		// reply string goes to showResult.
		HttpUtils.sendRequest(this, getLocalClassName(), jsonObject, new Listener<String>() {
			@Override
			public void onSuccess(String response) {
				showResult(response);
			}

			@Override
			public void onError(NetroidError error) {
				MyExceptionUtils.responseError(ProblemActivity.this, error, null, 0);
			}
		});
	}

	private void showResult(String jsonString) {
		BaseResponse<ProblemEntity> responseResult = MyJsonUtil.getResponseResult(this, jsonString,
				new TypeReference<BaseResponse<ProblemEntity>>() {
				});
		String resultcode = responseResult.getResultcode();
		// Result code "0" gives the success toast and "1" gives the failure toast; any other code
		// shows nothing.
		if ("0".equals(resultcode)) {
			MyToastUtil.showFastToast(ProblemActivity.this, R.string.problem_suceess_toast);
		}
		if ("1".equals(resultcode)) {
			MyToastUtil.showFastToast(ProblemActivity.this, R.string.problem_faild_toast);
		}
	}

	private class CurrentElements {
		ActivityProblemHolder holder;
	}

}
