/*
 * Shows one fixed web page in an embedded WebView under a top bar. The view holder is built when
 * the layout is inflated. The WebView is created and starts loading in viewParam and is destroyed
 * in onDetach. The left top-bar image steps back through the page history, and once no history is
 * left it asks MainActivity to switch back to its main fragment.
 */
package com.renrorel.ipolefreewifi.module.main.fragment;

import android.view.View;
import android.webkit.WebView;

import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.common.base.BaseFragment;
import com.renrorel.ipolefreewifi.common.utils.WebViewUtils;
import com.renrorel.ipolefreewifi.module.main.activity.MainActivity;
import com.renrorel.ipolefreewifi.module.main.viewholder.FragmentGovermentHolder;

/**
 * 内嵌网页页面
 */
public class GovermentFragment extends BaseFragment {
	private FragmentGovermentHolder holder;
	private WebView webView;

	@Override
	public boolean getLoadTopTab() {
		return true;
	}

	@Override
	public int initLayout() {
		return R.layout.fragment_goverment;
	}

	@Override
	public void findViewById(View inflate) {
		holder = new FragmentGovermentHolder(inflate);
	}

	@Override
	public void viewParam() {
		setTopbar_center_title(R.string.app_name);
		holder.getTopbarLeftImage().setVisibility(View.VISIBLE);
		// The WebView is created here rather than in findViewById, so webView stays null until
		// viewParam has run; onDetach and the back button both use it.
		webView = WebViewUtils.startWebView(getActivity(), false, null, holder.getGovermentWebviewLayout());
		webView.loadUrl("http://portal.example");
	}

	@Override
	public void setListener() {
	}

	@Override
	public void onClickEvent(View v) {
	}
	@Override
	public void onDetach() {
		super.onDetach();
		WebViewUtils.destroyWebView(webView);
	}
	@Override
	public boolean onClickTopBarEvent(View v) {
		switch (v.getId()) {
		case R.id.topbar_left_image:
			if(webView.canGoBack()){
				// History is checked first, so repeated taps walk back page by page before leaving
				// the fragment.
				webView.goBack();
			} else {
				MainActivity activity = (MainActivity) getActivity();
				activity.openFragment(MainActivity.mainFragment);
			}
			// The left-image click is reported as handled; every other id returns false.
			return true;
		}
		return false;
	}
}
