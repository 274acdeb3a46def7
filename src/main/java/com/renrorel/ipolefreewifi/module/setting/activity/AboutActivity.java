/*
 * Shows the About screen: the app version line, a hidden server-version line, and entries that
 * open the app store, a version check, the feedback screen and two information pages. The setup
 * hooks depend on their order: loadViewLayout creates elements and the view, findViewById builds
 * the holder from that view, and viewParam, setListener and onClickEvent all reach views through
 * elements.holder. Tapping the icon toggles the server-version line. Tapping the background hides
 * it and resets the toggle. Long-pressing the icon opens a version dialog.
 */
package com.renrorel.ipolefreewifi.module.setting.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;

import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.common.base.BaseActivity;
import com.renrorel.ipolefreewifi.common.comviews.dialog.DialogUtil;
import com.renrorel.ipolefreewifi.common.utils.AppPackageUtils;
import com.renrorel.ipolefreewifi.common.utils.MyToastUtil;
import com.renrorel.ipolefreewifi.module.setting.viewholder.ActivityAboutHolder;

/**
 * 功能:关于
 */

public class AboutActivity extends BaseActivity {

	private CurrentElements elements;

	private View view;
	/**点击关于界面iocn图标的次数*/
	private int count = 0;
	/**
	 * Counts icon taps since the last background tap. An odd value means the server-version line
	 * is showing and an even value means it is hidden.
	 */
	private int versionCount = 0;

	@Override
	public boolean getLoadTopTab() {
		return true;
	}

	@Override
	public void loadViewLayout() {
		elements = new CurrentElements();
		view = View.inflate(this, R.layout.activity_about, null);
		setContentView(view);
	}

	@Override
	public void findViewById() {
		elements.holder = new ActivityAboutHolder(view);
	}

	@Override
	public void viewParam() {
		elements.holder.getTopbarCenterTitle().setText(R.string.setting_abort_text);
		elements.holder.getTopbarLeftImage().setVisibility(View.VISIBLE);
		elements.holder.getAboutVersionTextview().setText(getResources().getString(R.string.about_version_text)
				+ AppPackageUtils.getVersionName(AboutActivity.this));
		elements.holder.getAboutServersionTextview().setVisibility(View.GONE);
		elements.holder.getAboutCompanyTextview().setVisibility(View.GONE);
	}

	@Override
	public void setListener() {
		elements.holder.getAboutIconImage().setOnClickListener(this);
		elements.holder.getAboutAboutSettingwidget().setOnClickListener(this);
		elements.holder.getAboutClauseTextview().setOnClickListener(this);
		elements.holder.getAboutProblemSettingwidget().setOnClickListener(this);
		elements.holder.getAboutVersionSettingwidget().setOnClickListener(this);
		elements.holder.getAboutScoreSettingwidget().setOnClickListener(this);
		elements.holder.getAboutLayout().setOnClickListener(this);

		elements.holder.getAboutIconImage().setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				DialogUtil.showVersionDialog(AboutActivity.this);
				// Returning false leaves the long press unconsumed, so lifting the finger also
				// delivers a click and runs the icon case in onClickEvent.
				return false;
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.about_layout:
			elements.holder.getAboutServersionTextview().setVisibility(View.GONE);
			versionCount = 0;
			break;
		case R.id.about_icon_image:
			showVersionDialog();
			break;
		case R.id.about_score_settingwidget:
			// The market URI asks an installed store app to open this app's own listing, keyed by
			// the package name. If no activity handles it, startActivity throws
			// ActivityNotFoundException and a toast is shown instead.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(it);
			} catch (ActivityNotFoundException e) {
				// No app store on the device.
				MyToastUtil.showFastToast(this, R.string.about_noMarket_text);
			}
			break;
		case R.id.about_version_settingwidget:
			AppPackageUtils.checkVersion(AboutActivity.this, true);
			break;
		case R.id.about_problem_settingwidget:
			Intent problemIntent = new Intent(AboutActivity.this, ProblemActivity.class);
			startActivity(problemIntent);
			break;
		case R.id.about_about_settingwidget:
			Intent aboutIntent = new Intent(this, InformationActivity.class);
			// InformationActivity loads the product page for "1" and the clause page for any other
			// value, so the two entries differ only in this extra.
			aboutIntent.putExtra("informationType", "1");
			startActivity(aboutIntent);
			break;
		case R.id.about_clause_textview:
			Intent clauseIntent = new Intent(this, InformationActivity.class);
			clauseIntent.putExtra("informationType", "2");
			startActivity(clauseIntent);
			break;
		}
	}

	/**
	 * 点击关于界面iocn图标时切换服务器版本号的显示
	 */
	private void showVersionDialog() {
		count++;
		hintServersionText();
		// The one-second sleep runs on its own thread so the UI thread is not blocked; after it,
		// count returns to 0.
		new Thread(new Runnable() {
			@Override
			public void run() {
				SystemClock.sleep(1000);
				count = 0;
			}
		}).start();
	}

	private void hintServersionText() {
		versionCount++;
		// Example: the first tap makes versionCount 1 (odd), so the line is shown with the server
		// version appended. The second tap makes it 2, so the line is hidden. A background tap
		// sets it back to 0, so the next icon tap shows the line again.
		if (versionCount % 2 == 0) {
			elements.holder.getAboutServersionTextview().setVisibility(View.GONE);
		} else {
			elements.holder.getAboutServersionTextview().setText(
					getResources().getString(R.string.about_serversion_dailog)
							+ AppPackageUtils.getServerVersion(AboutActivity.this));
			elements.holder.getAboutServersionTextview().setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Holds the view holder. It is created in loadViewLayout and filled in findViewById.
	 */
	private class CurrentElements {
		ActivityAboutHolder holder;
	}

}
