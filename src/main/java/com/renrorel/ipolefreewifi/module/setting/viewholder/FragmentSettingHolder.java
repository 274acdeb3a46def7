/*
 * Holds the twelve widgets of the fragment_setting layout: the four top-bar views, seven
 * SettingWidget rows and the logout button. The constructor finds every one directly from the root
 * view, once, and the getters only return those cached references. Callers set labels and click
 * handlers through these references. Because no lookup depends on another, a missing id leaves
 * just that field null instead of aborting construction.
 */
package com.renrorel.ipolefreewifi.module.setting.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.common.comviews.customview.SettingWidget;

public class FragmentSettingHolder  extends RecyclerView.ViewHolder{
    private ImageView topbarLeftImage;
    private TextView topbarCenterTitle;
    private ImageView topbarRightImage;
    private View topbarBottomView;
    private SettingWidget settingPhoneSetwidget;
    private SettingWidget settingQqSetwidget;
    private SettingWidget settingWechatSetwidget;
    private SettingWidget settingMicroblogSetwidget;
    private SettingWidget settingChangepwdSetwidget;
    private SettingWidget settingReloginSetwidget;
    private SettingWidget settingAbortSetwidget;
    private Button settingLogoutButton;

    public FragmentSettingHolder(LayoutInflater inflater,ViewGroup parent){
        // Inflates fragment_setting with attachToRoot false. The parent only supplies layout
        // parameters, and the caller decides where the returned itemView is attached.
        this(inflater.inflate(R.layout.fragment_setting, parent,false));
    }
    /**
     * Accepts an already inflated view, which must be the fragment_setting root or contain its
     * ids. The inflating constructor also passes through here.
     */
    public FragmentSettingHolder(View view){
        super(view);

        topbarLeftImage=view.findViewById(R.id.topbar_left_image);
        topbarCenterTitle=view.findViewById(R.id.topbar_center_title);
        topbarRightImage=view.findViewById(R.id.topbar_right_image);
        topbarBottomView=view.findViewById(R.id.topbar_bottom_view);
        // The rows are found by id only, so their order and nesting in the XML do not matter to
        // this holder.
        settingPhoneSetwidget=view.findViewById(R.id.setting_phone_setwidget);
        settingQqSetwidget=view.findViewById(R.id.setting_qq_setwidget);
        settingWechatSetwidget=view.findViewById(R.id.setting_wechat_setwidget);
        settingMicroblogSetwidget=view.findViewById(R.id.setting_microblog_setwidget);
        settingChangepwdSetwidget=view.findViewById(R.id.setting_changepwd_setwidget);
        settingReloginSetwidget=view.findViewById(R.id.setting_relogin_setwidget);
        settingAbortSetwidget=view.findViewById(R.id.setting_abort_setwidget);
        settingLogoutButton=view.findViewById(R.id.setting_logout_button);
    }

    public SettingWidget getSettingWechatSetwidget() {
        return settingWechatSetwidget;
    }

    public SettingWidget getSettingChangepwdSetwidget() {
        return settingChangepwdSetwidget;
    }

    public SettingWidget getSettingReloginSetwidget() {
        return settingReloginSetwidget;
    }

    public View getTopbarBottomView() {
        return topbarBottomView;
    }

    public ImageView getTopbarRightImage() {
        return topbarRightImage;
    }

    public SettingWidget getSettingAbortSetwidget() {
        return settingAbortSetwidget;
    }

    public ImageView getTopbarLeftImage() {
        return topbarLeftImage;
    }

    /**
     * Returns the same instance on every call, so a listener set through one call stays on the
     * button seen by later calls.
     */
    public Button getSettingLogoutButton() {
        return settingLogoutButton;
    }

    public SettingWidget getSettingPhoneSetwidget() {
        return settingPhoneSetwidget;
    }

    public TextView getTopbarCenterTitle() {
        return topbarCenterTitle;
    }

    public SettingWidget getSettingQqSetwidget() {
        return settingQqSetwidget;
    }

    public SettingWidget getSettingMicroblogSetwidget() {
        return settingMicroblogSetwidget;
    }
}
