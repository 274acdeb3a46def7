/*
 * Base class for fragments, with the same structure as the activity base class. onCreateView
 * inflates the subclass layout, applies the notification-center setup to the host activity, and
 * runs the subclass hooks with an optional shared top bar. Clicks go to the top bar first, where
 * the left image finishes the host activity, and then to onClickEvent. The lifecycle callbacks log
 * each stage, and onResume and onPause report page start and end to Umeng under the subclass's
 * simple name. showLoadingDialog returns a new loading dialog, and the caller passes that same
 * dialog back to hideLoadingDialog.
 */
package com.renrorel.ipolefreewifi.common.base;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.common.comviews.dialog.CustomProgressDialog;
import com.renrorel.ipolefreewifi.common.utils.MyExceptionUtils;
import com.renrorel.ipolefreewifi.common.utils.MyLogUtil;
import com.renrorel.ipolefreewifi.common.utils.SystemUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * fragment 基类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Private, unlike in the activity base class, so subclasses reach the top bar only through the
     * setters below.
     */
    private ImageView topbar_left_image;
    private ImageView topbar_right_image;
    private TextView topbar_center_title;
    public CustomProgressDialog customProgressDialog;

    @Override
    public void onAttach(Context context) {
        MyLogUtil.sysout("BaseFragment---onAttach");
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MyLogUtil.sysout("BaseFragment---onCreate");
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        MyLogUtil.sysout("BaseFragment---onCreateView");
        // Passing false leaves attaching the view to the fragment framework; attaching it here as
        // well would add it to the container twice.
        View inflate = inflater.inflate(initLayout(), container, false);
        // Uses getActivity, which is the host activity here because onCreateView runs after
        // onAttach.
        SystemUtils.notificationCenter(getActivity());
        initView(inflate);
        return inflate;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        MyLogUtil.sysout("BaseFragment---onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        MyLogUtil.sysout("BaseFragment---onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        MyLogUtil.sysout("BaseFragment---onResume");
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        MyLogUtil.sysout("BaseFragment---onPause");
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        MyLogUtil.sysout("BaseFragment---onStop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        MyLogUtil.sysout("BaseFragment---onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        MyLogUtil.sysout("BaseFragment---onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        MyLogUtil.sysout("BaseFragment---onDetach");
        super.onDetach();
    }

    /**
     * Unlike the activity version, there is no layout-loading step; the view passed in was already
     * inflated from initLayout.
     */
    protected void initView(View inflate) {
        if (getLoadTopTab()) loadTopTab(inflate);
        findViewById(inflate);
        viewParam();
        setListener();
    }

    /**
     * Looks up views inside the inflated fragment view, not the activity. Either image missing
     * from the layout causes a NullPointerException at setOnClickListener.
     */
    protected void loadTopTab(View inflate) {
        LinearLayout common_topbar_layout = inflate.findViewById(R.id.common_topbar_layout);
        topbar_left_image = inflate.findViewById(R.id.topbar_left_image);
        topbar_right_image = inflate.findViewById(R.id.topbar_right_image);
        topbar_center_title = inflate.findViewById(R.id.topbar_center_title);
        topbar_left_image.setOnClickListener(this);
        topbar_right_image.setOnClickListener(this);
        SystemUtils.setTopLayoutPading(getActivity(), common_topbar_layout);
    }

    /**
     * Does nothing when there is no top bar, because the fields are then still null.
     */
    public void setTopbar_left_image(int topbar_left_imageID) {
        if (getLoadTopTab()) topbar_left_image.setImageResource(topbar_left_imageID);
    }


    public void setTopbar_right_image(int topbar_right_imageID) {
        if (getLoadTopTab()) topbar_right_image.setImageResource(topbar_right_imageID);
    }

    public void setTopbar_center_title(int topbar_center_titleID) {
        if (getLoadTopTab()) topbar_center_title.setText(topbar_center_titleID);
    }

    /**
     * Layout resource id that onCreateView inflates.
     */
    public abstract int initLayout();

    public abstract void findViewById(View inflate);

    public abstract boolean getLoadTopTab();

    public abstract void setListener();

    public abstract void viewParam();

    public abstract void onClickEvent(View v);

    /**
     * 显示加载中对话框
     */
    public CustomProgressDialog showLoadingDialog(Context mContext) {

        // Creates a new dialog on every call. It goes into a local variable, not the public
        // customProgressDialog field, so the caller must keep the returned dialog to close it
        // later.
        CustomProgressDialog customProgressDialog = CustomProgressDialog.createDialog(mContext);
        // Touches outside the dialog do not close it, so it stays until hideLoadingDialog
        // dismisses it.
        customProgressDialog.setCanceledOnTouchOutside(false);
        customProgressDialog.show();
        return customProgressDialog;
    }

    /**
     * 描述：关闭加载中对话框.
     */
    public void hideLoadingDialog(CustomProgressDialog progressDialog) {
        // The argument is first passed to MyExceptionUtils.notNull along with the name
        // "progressDialog".
        CustomProgressDialog customProgressDialog = MyExceptionUtils.notNull(progressDialog, "progressDialog");
        // Dismisses only a dialog that is still showing, so a second call on the same dialog does
        // nothing.
        if (customProgressDialog.isShowing()) {
            customProgressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (!onClickTopBarEvent(v)) {
            onClickEvent(v);
        }
    }

    /**
     * Protected so subclasses can handle more top-bar ids. Returning true for the left image ends
     * the host activity and keeps the click from reaching onClickEvent.
     */
    protected boolean onClickTopBarEvent(View view) {
        boolean isBar = true;
        switch (view.getId()) {
            case R.id.topbar_left_image:
                getActivity().finish();
                break;

            default:
                isBar = false;
                break;
        }

        return isBar;
    }


}
