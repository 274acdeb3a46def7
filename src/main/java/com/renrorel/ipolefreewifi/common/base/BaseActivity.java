/*
 * Base class for portrait screens. onCreate registers the activity with AppExitUtils and then runs
 * a fixed chain of subclass hooks that build the layout, with an optional shared top bar. Clicks
 * go first to the top-bar handler, where the left image finishes the screen, and the rest to
 * onClickEvent. The lifecycle methods log each stage, report page start and end to Umeng, and
 * record the resumed activity on the application singleton. onDestroy removes the activity from
 * AppExitUtils again, matching the registration made in onCreate.
 */
package com.renrorel.ipolefreewifi.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.common.RenrorelFreeApplication;
import com.renrorel.ipolefreewifi.common.comviews.dialog.CustomProgressDialog;
import com.renrorel.ipolefreewifi.common.utils.AppExitUtils;
import com.renrorel.ipolefreewifi.common.utils.MyLogUtil;
import com.renrorel.ipolefreewifi.common.utils.SystemUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity 基类
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    public ImageView topbar_left_image;
    public ImageView topbar_right_image;
    public TextView topbar_center_title;
    public CustomProgressDialog customProgressDialog ;

    /**
     * Holds the application context rather than this activity.
     */
    private  Context context;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
        MyLogUtil.sysout("BaseActivity---onCreate");
		super.onCreate(savedInstanceState);
        context = getApplicationContext();

		// Registered here and removed again in onDestroy, so AppExitUtils only holds activities
		// that are still alive.
		AppExitUtils.addActivity(this);

		// Locks every subclass to portrait before its views are built.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        SystemUtils.notificationCenter(this);
        initView();
	}

    /**
     * The order matters: loadViewLayout must set the content view before loadTopTab and
     * findViewById look up views in it. viewParam and setListener then run on views that are
     * already found.
     */
    protected void initView() {
        loadViewLayout();
        if(getLoadTopTab()) loadTopTab();
        findViewById();
        viewParam();
        setListener();
    }

    /**
     * Needs the layout to contain all four top-bar ids; if either image is missing,
     * setOnClickListener throws a NullPointerException.
     */
    protected void loadTopTab() {
        LinearLayout common_topbar_layout = findViewById(R.id.common_topbar_layout);
        topbar_left_image = findViewById(R.id.topbar_left_image);
        topbar_right_image = findViewById(R.id.topbar_right_image);
        topbar_center_title = findViewById(R.id.topbar_center_title);
        topbar_left_image.setOnClickListener(this);
        topbar_right_image.setOnClickListener(this);
        SystemUtils.setTopLayoutPading(this,common_topbar_layout);
    }

    /**
     * The check matters because the top-bar fields stay null when the subclass has no top bar; the
     * call is then silently ignored.
     */
    public void setTopbar_left_image(int topbar_left_imageID){
        if(getLoadTopTab()) topbar_left_image.setImageResource(topbar_left_imageID);
    }


    public void setTopbar_right_image(int topbar_right_imageID){
        if(getLoadTopTab()) topbar_right_image.setImageResource(topbar_right_imageID);
    }

    public void setTopbar_center_title(int topbar_center_titleID){
        if(getLoadTopTab()) topbar_center_title.setText(topbar_center_titleID);
    }

    @Override
    public void onClick(View v) {
        // A click that the top bar handles never reaches the subclass.
        if(!onClickTopBarEvent(v)){
            onClickEvent(v);
        }
    }

    /**
     * Returns true only for the left image. The right image also uses this listener, but it
     * returns false and goes on to onClickEvent.
     */
    private boolean onClickTopBarEvent(View view) {
        boolean isBar = true;
        switch (view.getId()) {
            case R.id.topbar_left_image:
                finish();
                break;

            default:
                isBar = false;
                break;
        }

        return isBar;
    }


    @Override
    protected void onStart() {
        MyLogUtil.sysout("BaseActivity---onStart");
        super.onStart();
    }

    @Override
    protected void onResume() {
        MyLogUtil.sysout("BaseActivity---onResume");
        super.onResume();

        //友盟统计
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        // Reports the page under the subclass's simple name; onPause ends the same name, so the
        // two calls stay paired.
        MobclickAgent.onResume(this);

        //设置当前展示的Activity
        RenrorelFreeApplication.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        MyLogUtil.sysout("BaseActivity---onPause");
        super.onPause();

        //友盟统计
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onStop() {
        MyLogUtil.sysout("BaseActivity---onStop");
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        MyLogUtil.sysout("BaseActivity---onDestroy");
        super.onDestroy();
        // Runs after super.onDestroy and undoes the addActivity made in onCreate.
        AppExitUtils.removeActivity(this);

    }

    /**
     * Must call setContentView, because initView looks up views straight after it.
     */
    public abstract void loadViewLayout();

    public abstract void findViewById();

    /**
     * Read on every top-bar setter call, not only at creation, so it should always return the same
     * value.
     */
    public abstract boolean getLoadTopTab();

    public abstract void setListener();

    public abstract void viewParam();

    public abstract void onClickEvent(View v);




}
