/*
 * Home tab that shows a status line for the current network. viewParam reads the network state
 * once, shows its text and registers a NetChangeReceiver listener that rewrites the text on each
 * change. It also creates the GovermentFragment that a tap on the home image opens through
 * MainActivity. On each resume, isFishingAP checks HeartBeatReceiver's static fishingFlag. When
 * the flag is set, the banner turns red with a warning; otherwise the state is read again and the
 * normal text is shown. netStateSetText always resets the banner to blue, so the red warning lasts
 * only until the next network change or resume.
 */
package com.renrorel.ipolefreewifi.module.main.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.common.RenrorelFreeApplication;
import com.renrorel.ipolefreewifi.common.base.BaseFragment;
import com.renrorel.ipolefreewifi.common.receiver.NetChangeReceiver;
import com.renrorel.ipolefreewifi.common.utils.AppPackageUtils;
import com.renrorel.ipolefreewifi.common.utils.NetStateUtils;
import com.renrorel.ipolefreewifi.common.utils.SPUtils;
import com.renrorel.ipolefreewifi.module.amcommon.heartbeat.HeartBeatReceiver;
import com.renrorel.ipolefreewifi.module.main.activity.MainActivity;
import com.renrorel.ipolefreewifi.module.main.viewholder.FragmentMainHolder;

/**
 * 首页tab
 */
public class MainFragment extends BaseFragment {

	private Activity activity;
	private GovermentFragment govermentFragment;
	/**
	 * Wraps the view holder. It is created in initLayout so that it exists before findViewById
	 * fills it.
	 */
	private CurrentElements elements;

	@Override
	public boolean getLoadTopTab() {
		return true;
	}

	/**
	 * 声明容器
	 */
	private class CurrentElements {
		private FragmentMainHolder holder;
	}

	@Override
	public int initLayout() {
		// Must run before findViewById, which writes elements.holder; otherwise that call would
		// throw on a null container.
		elements = new CurrentElements();
		return R.layout.fragment_main;
	}

	@Override
	public void findViewById(View inflate) {
		elements.holder = new FragmentMainHolder(inflate);
	}

	@Override
	public void viewParam() {
		elements.holder.getTopbarCenterTitle().setText(R.string.title_home_main);
		// A new instance is made on each viewParam call and reused by every tap on the home image
		// until then.
		govermentFragment = new GovermentFragment();
		listenNetState();
		// 检查版本更新
		AppPackageUtils.checkVersion(getActivity(), false);
	}
	
	@Override
	public void setListener() {
		elements.holder.getMainHomeImage().setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {

		case R.id.main_home_image:
			// The activity comes from the application's current activity rather than
			// getActivity(); the cast throws ClassCastException if that activity is not a
			// MainActivity.
			MainActivity activity = (MainActivity) RenrorelFreeApplication.getInstance().getCurrentActivity();
			activity.openFragment(govermentFragment);
			break;
		}
	}

	/*
	 * 监听网络状态
	 */
	private void listenNetState() {
		final int netState = NetStateUtils.netDetailState(getActivity());
		netStateSetText(netState);
		NetChangeReceiver.startNetListener(getActivity(), new NetChangeReceiver.NetChangedListener() {

			@Override
			public void netChangedState(int oldNetState, int newNetState) {
				// Only the new state is used; the old state passed by the receiver is ignored.
				netStateSetText(newNetState);
			}
		});
	}

	/**
	 * 设置状态描述文字
	 * 
	 * @param state
	 *            状态码
	 */
	private void netStateSetText(int state) {
		// Runs on every call, so any status update clears the red background set by isFishingAP.
		elements.holder.getMainShowStatusLayout().setBackgroundColor(Color.rgb(22, 154, 255));
		switch (state) {
		case NetStateUtils.NET_NONE:
			elements.holder.getMainShowStatusText().setText(R.string.main_disable_connect_text);
			break;
		case NetStateUtils.NET_WIFI:
			// The "online" flag comes from common preferences and defaults to "1". Only "0" shows
			// the connected-to-wifi text. For example, an unset flag gives "1" and shows the
			// other-connection text.
			String flag = SPUtils.getFromStringCommonSP(RenrorelFreeApplication.getInstance().getCurrentActivity(), "online", "1");

			if (flag.equals("0")) {
				elements.holder.getMainShowStatusText().setText(R.string.main_connect_wifi_text);
			} else {
				elements.holder.getMainShowStatusText().setText(R.string.main_connectOther_text);
			}
			break;
		case NetStateUtils.NET_WIFI_NOT_CONNECTED:
			elements.holder.getMainShowStatusText().setText(R.string.main_wifi_faild_text);
			break;
		case NetStateUtils.NET_UNKNOWN:
			elements.holder.getMainShowStatusText().setText(R.string.main_connect_unknow_text);
			break;
		// Any other code, NET_MOBILE among them, shows the mobile text.
		default:
			elements.holder.getMainShowStatusText().setText(R.string.main_connect_mobile_text);
			break;
		}
	}

	/**
	 * 判断是否是钓鱼AP
	 */
	public void isFishingAP() {
		// fishingFlag is a static field read only when this method is called, such as on resume,
		// not when the flag changes.
		if (HeartBeatReceiver.fishingFlag) {
			elements.holder.getMainShowStatusText().setText(R.string.main_fishingAP_text);
			elements.holder.getMainShowStatusLayout().setBackgroundColor(Color.RED);
		} else {
			isOnlineChange();
		}
	}

	public void isOnlineChange() {
		// The state is read through the application's current activity, so this does not depend on
		// the fragment still being attached.
		int state = NetStateUtils.netDetailState(RenrorelFreeApplication.getInstance().getCurrentActivity());
		netStateSetText(state);
	}

	@Override
	public void onResume() {
		super.onResume();
		isFishingAP();
	}
}
