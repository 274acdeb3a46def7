/*
 * Shows one of two bundled HTML pages from the app's assets in a WebView, choosing the page and
 * the title from the informationType extra. viewParam creates the WebView inside the holder's
 * layout, so findViewById must already have built the holder. The lifecycle overrides hide the
 * WebView while paused, show it again on resume, and hand it to WebViewUtils for teardown on
 * destroy.
 */
package com.renrorel.ipolefreewifi.module.setting.activity;

import android.view.View;
import android.webkit.WebView;

import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.common.base.BaseActivity;
import com.renrorel.ipolefreewifi.common.utils.WebViewUtils;
import com.renrorel.ipolefreewifi.module.setting.viewholder.ActivityInformationHolder;

/**
 * 功能:关于产品的界面
 */

public class InformationActivity extends BaseActivity {

	private ActivityInformationHolder holder;

	private View view;

	// 定义WebView变量
	private WebView webView;

	@Override
	public boolean getLoadTopTab() {
		return true;
	}

	@Override
	public void loadViewLayout() {
		view = View.inflate(this, R.layout.activity_information, null);
		setContentView(view);
	}

	@Override
	public void findViewById() {
		holder = new ActivityInformationHolder(view);
	}

	@Override
	public void viewParam() {
		holder.getTopbarLeftImage().setVisibility(View.VISIBLE);
		webView = WebViewUtils.startWebView(getApplicationContext(), true, null, holder.getInformationWebviewLayout());// 启动WebView并对启动的WebView进行简单的配置
		
		String type = getIntent().getStringExtra("informationType");
		// Any value other than "1", including a missing extra, falls through to the clause page.
		if("1".equals(type)){
			holder.getTopbarCenterTitle().setText(R.string.about_about_text);
			webView.loadUrl("file:///android_asset/aboutproduct.html");
		}else{
			holder.getTopbarCenterTitle().setText(R.string.clause_title_text);
			webView.loadUrl("file:///android_asset/clause.html");
		}
	}

	@Override
	public void setListener() {
	}

	@Override
	public void onClickEvent(View v) {
		
	}

	@Override
	protected void onPause() {
		webView.setVisibility(View.GONE);
		super.onPause();
	}

	@Override
	protected void onResume() {
		webView.setVisibility(View.VISIBLE);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		WebViewUtils.destroyWebView(webView);
		super.onDestroy();
	}
}
