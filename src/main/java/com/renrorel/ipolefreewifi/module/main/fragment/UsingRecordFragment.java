/*
 * Shows login time, online time, received traffic and its cost by adding local counts to totals
 * from the server. Each resume sends a "/user/getUseage" request for the stored mobile number and
 * takes a snapshot of TrafficStats' received-byte counter. A response with result code "0"
 * replaces the server totals and zeroes detailFlow. A failure or any other code redraws the old
 * totals plus the local increments. Either way startTime starts, at most once, a Timer that every
 * 10 seconds adds received bytes through startFlow on the UI thread, reads elapsed time from
 * RecordUtils and redraws while the fragment is resumed. The timer keeps running through pause and
 * is cancelled only in onDestroy.
 */
package com.renrorel.ipolefreewifi.module.main.fragment;

import android.app.Activity;
import android.net.TrafficStats;
import android.text.format.Formatter;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.along.mobile.netroid.Listener;
import com.along.mobile.netroid.NetroidError;
import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.common.Consts;
import com.renrorel.ipolefreewifi.common.base.BaseFragment;
import com.renrorel.ipolefreewifi.common.base.BaseResponse;
import com.renrorel.ipolefreewifi.common.comviews.dialog.CustomProgressDialog;
import com.renrorel.ipolefreewifi.common.comviews.dialog.DialogUtil;
import com.renrorel.ipolefreewifi.common.net.HttpUtils;
import com.renrorel.ipolefreewifi.common.utils.AppPackageUtils;
import com.renrorel.ipolefreewifi.common.utils.MyJsonUtil;
import com.renrorel.ipolefreewifi.common.utils.MyLogUtil;
import com.renrorel.ipolefreewifi.common.utils.NetStateUtils;
import com.renrorel.ipolefreewifi.common.utils.RecordUtils;
import com.renrorel.ipolefreewifi.common.utils.SPUtils;
import com.renrorel.ipolefreewifi.module.main.entity.RecordEntity;
import com.renrorel.ipolefreewifi.module.main.viewholder.FragmentUsingRecordHolder;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 使用记录
 */
public class UsingRecordFragment extends BaseFragment {

	private FragmentUsingRecordHolder holder;

	private CustomProgressDialog progressDialog;
	/**
	 * Login moment in epoch milliseconds, read from common preferences; it defaults to now when
	 * unset.
	 */
	private long loginTime;
	/**
	 * The nonzero default is what shows before any successful response. For example, 10,000,000 ms
	 * is 166 whole minutes, shown as 2 hours 46 minutes.
	 */
	private long userTime = 10000000;// 后台获取的时间
	/**
	 * Milliseconds from RecordUtils.getTime(), refreshed on each tick and added to userTime for
	 * display.
	 */
	private long changTime;// 登录开始变化的时间
	private long flow;// 后台获取的流量
	/**
	 * Received bytes counted locally since the last successful response; added to flow for display
	 * and cost.
	 */
	private long detailFlow;// 变化的流量
	/**
	 * Price per megabyte from the server. It stays 0 until a successful response, so the cost
	 * shows 0.00 before that.
	 */
	private double base;

	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Last snapshot of TrafficStats' received-byte counter; startFlow adds the difference since
	 * this snapshot and then moves it forward.
	 */
	private long totalRxBytes;

	/**
	 * True between onResume and onPause; the timer redraws the views only while it is set.
	 */
	private boolean flag = false;

	@Override
	public boolean getLoadTopTab() {
		return true;
	}

	@Override
	public int initLayout() {
		loginTime = SPUtils.getFromLongCommonSP(getActivity(), "loginTime", System.currentTimeMillis());
		return R.layout.fragment_using_record;
	}

	@Override
	public void findViewById(View inflate) {
		holder = new FragmentUsingRecordHolder(inflate);
	}

	@Override
	public void viewParam() {
		holder.getTopbarCenterTitle().setText(R.string.title_home_recode);
		holder.getRecordShowLoginTimeText().setText("");
		holder.getRecordShowAllTimeText().setText("");
		holder.getRecordShowFlowText().setText("");
		holder.getRecordShowMoneyText().setText("");
	}

	@Override
	public void setListener() {

	}

	@Override
	public void onClickEvent(View v) {
	}

	public String formatTime(long time) {
		// Minutes are truncated. For example, 3,725,000 ms is 62 minutes, shown as 1 hour 2
		// minutes. 90,000,000 ms is 1500 minutes, shown as 1 day 1 hour 0 minutes.
		long m = time / 1000 / 60;
		if (m < 1) {
			return "<1" + getString(R.string.record_minute_text);
		} else if (m < 60) {
			return m + getString(R.string.record_minute_text);
		} else if (m < 24 * 60) {
			return m / 60 + getString(R.string.record_hour_text) + (m % 60) + getString(R.string.record_minutes_text);
		} else {
			return m / 60 / 24 + getString(R.string.record_day_text)
					+ (m % (24 * 60)) / 60
					+ getString(R.string.record_hour_text)
					+ (m % (24 * 60)) % 60
					+ getString(R.string.record_minutes_text);
		}
	}

	public String formatLoginTime() {
		// HH:mm keeps only the clock time in the default time zone, so a login on an earlier day
		// looks the same as one today.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		Date date = new Date(loginTime);
		return sdf.format(date);
	}

	public String formatByte(long bytetotal) {
		return Formatter.formatFileSize(getActivity(), bytetotal);
	}

	public String formatRMB(long bytetotal) {
		// Bytes are converted to binary megabytes before the price is applied. For example,
		// 5,242,880 bytes is 5 MB, which at base 0.5 gives "2.50" followed by the yuan text.
		double M = bytetotal / (1024 * 1024 * 1.0);
		double RMB = M * base;
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(RMB) + getString(R.string.record_yuan_text);
	}

	private void requestData() {
		// The dialog is hidden on every path, because both showResult and showErrorResult call
		// hideLoadingDialog.
		progressDialog = DialogUtil.showLoadingDialog(getActivity());
		JSONObject jsonObject = HttpUtils.makeMyJSONObject();
		jsonObject.put(HttpUtils.actionKey, "/user/getUseage");
		jsonObject.put("mobile", SPUtils.getFromStringUserSP(getActivity(), Consts.sp_key_mobile, ""));
		HttpUtils.sendRequest(getActivity(), getClass().getSimpleName(), jsonObject, new Listener<String>() {

			@Override
			public void onSuccess(String rawData) {
				showResult(rawData);
			}

			@Override
			public void onError(NetroidError error) {
				showErrorResult();
			}
		});
	}

	private void showResult(String rawData) {
		// Success means result code "0", and only the first entry of the result list is read.
		BaseResponse<RecordEntity> baseResponse = MyJsonUtil.getResponseResult(getActivity(), rawData,
				new TypeReference<BaseResponse<RecordEntity>>() {
				});
		if ("0".equals(baseResponse.getResultcode())) {
			// Passes 0 to RecordUtils.setTime and clears detailFlow, so later local increments are
			// added on top of this server total.
			RecordUtils.setTime(0);
			// The server's total already holds the bytes counted here, so the local count restarts too.
			detailFlow = 0;
			userTime = baseResponse.getResultlist().get(0).getUsingtime();
			base = baseResponse.getResultlist().get(0).getBase();
			flow = baseResponse.getResultlist().get(0).getNetusing();

			holder.getRecordShowAllTimeText().setText(formatLoginTime());
			holder.getRecordShowLoginTimeText().setText(formatTime(userTime));
			holder.getRecordShowFlowText().setText(formatByte(flow));
			holder.getRecordShowMoneyText().setText(formatRMB(flow));
			DialogUtil.hideLoadingDialog(progressDialog);
			// Calling this here and in showErrorResult never adds a second timer, because
			// startTime only creates the timer and task while they are null.
			startTime(getActivity());
		} else {
			showErrorResult();
		}
	}

	private void showErrorResult() {
		holder.getRecordShowAllTimeText().setText(formatLoginTime());
		// On failure, the last known server totals are shown with the local time and byte
		// increments added.
		holder.getRecordShowLoginTimeText().setText(formatTime(userTime + changTime));
		holder.getRecordShowFlowText().setText(formatByte(flow + detailFlow));
		holder.getRecordShowMoneyText().setText(formatRMB(flow + detailFlow));
		DialogUtil.hideLoadingDialog(progressDialog);
		startTime(getActivity());
	}

	public void startTime(final Activity activity) {
		// While these fields are set, repeated calls do nothing; cancelTimer clears them so a
		// later call can start again.
		if (timer == null) {
			timer = new Timer();
		}
		if (timerTask == null) {
			timerTask = new TimerTask() {
				@Override
				public void run() {
					// TimerTask runs on a background thread, so the counting and view updates are
					// posted to the UI thread.
					activity.runOnUiThread(new Runnable() {
						public void run() {
							long totalTime = RecordUtils.getTime();// 毫秒
							// The count runs on every tick even while paused, so detailFlow keeps
							// growing; only the redraw depends on flag.
							startFlow(activity);
							changTime = totalTime;
							if (flag) {
								holder.getRecordShowAllTimeText().setText(formatLoginTime());
								holder.getRecordShowLoginTimeText().setText(formatTime(userTime + changTime));
								holder.getRecordShowFlowText().setText(formatByte(flow + detailFlow));
								holder.getRecordShowMoneyText().setText(formatRMB(flow + detailFlow));
							}
						}
					});
				}
			};
			// The first tick runs at once, then one runs every 10,000 ms.
			timer.schedule(timerTask, 0, 10000);
		}
	}

	public void cancelTimer() {
		if (timerTask != null) {
			timerTask.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
		// Both fields are nulled because a cancelled Timer cannot be scheduled again, so startTime
		// must build new ones.
		timerTask = null;
		timer = null;
	}

	public void onPause() {
		super.onStop();
		flag = false;
	}

	public void onResume() {
		super.onResume();
		requestData();
		// The snapshot is taken again right after the request is sent, so bytes received since the
		// timer's last tick are not counted.
		totalRxBytes = TrafficStats.getTotalRxBytes();
		flag = true;
	}

	@Override
	public void onDestroy() {
		// The timer is stopped before the fragment is torn down, so no later tick writes to its
		// views.
		cancelTimer();
		super.onDestroy();
	}

	private void startFlow(Activity activity) {
		
		// Received bytes are added only on NET_WIFI, or only on an SSID containing "renrorel",
		// depending on the version check.
		if (AppPackageUtils.currentVersionIsShow(activity)) {
			MyLogUtil.sysout(""+NetStateUtils.netDetailState(activity));
			// Bytes are added only on NET_WIFI. The snapshot below still moves forward, so bytes
			// received on other networks are never counted later.
			if (NetStateUtils.netDetailState(activity) == NetStateUtils.NET_WIFI) {
				long newTotalRxBytes = TrafficStats.getTotalRxBytes();
				MyLogUtil.sysout(""+(newTotalRxBytes - totalRxBytes));
				detailFlow += newTotalRxBytes - totalRxBytes;
			}
		} else if (NetStateUtils.getConnWifiSSID(activity).contains("renrorel")) {
			long newTotalRxBytes = TrafficStats.getTotalRxBytes();
			detailFlow += newTotalRxBytes - totalRxBytes;
		}
		// The snapshot moves on every tick, whether bytes were counted or not, so each difference
		// covers only one tick's bytes.
		totalRxBytes = TrafficStats.getTotalRxBytes();
	}
}
