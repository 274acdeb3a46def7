/*
 * Hosts a three-tab screen: a bottom bar whose three areas swap one of three fragments into a
 * shared container and recolor the bar's icons and labels to mark the chosen tab. The BaseActivity
 * hooks share state through a CurrentElements object, so they rely on running in order.
 * loadViewLayout creates that object and the view, findViewById builds the holder, viewParam
 * creates the fragments and shows the home one, and setListener wires the clicks. Back returns
 * home from a GovermentFragment and otherwise hands off to AppExitUtils.
 */
package com.renrorel.ipolefreewifi.module.main.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;

import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.common.base.BaseActivity;
import com.renrorel.ipolefreewifi.common.utils.AppExitUtils;
import com.renrorel.ipolefreewifi.module.main.fragment.GovermentFragment;
import com.renrorel.ipolefreewifi.module.main.fragment.MainFragment;
import com.renrorel.ipolefreewifi.module.main.fragment.UsingRecordFragment;
import com.renrorel.ipolefreewifi.module.main.viewholder.ActivityMainHolder;
import com.renrorel.ipolefreewifi.module.setting.fragment.SettingFragment;

public class MainActivity extends BaseActivity {
    private CurrentElements elements;
    /**
     * Static reference to the home fragment, assigned in viewParam and used by onBackPressed; each
     * later viewParam run overwrites it with the newest instance.
     */
    public static MainFragment mainFragment;
    /**
     * Last fragment handed to openFragment; onBackPressed tests it to choose between going home
     * and exiting.
     */
    private Fragment fg;

    @Override
    public boolean getLoadTopTab() {
        return false;
    }

    @Override
    public void loadViewLayout() {
        elements = new CurrentElements();
        elements.view = View.inflate(this, R.layout.activity_main, null);
        setContentView(elements.view);
    }

    @Override
    public void findViewById() {
        if (elements.view != null) {
            elements.holder = new ActivityMainHolder(elements.view);
        }
    }

    @Override
    public void viewParam() {
        // Each tab keeps one fragment instance for the activity's life, so switching tabs re-adds
        // the same object rather than building a new one.
        elements.fragmentManager = getFragmentManager();
        elements.mainFragment = new MainFragment();
        mainFragment = elements.mainFragment;
        elements.settingFragment = new SettingFragment();
        elements.usingRecordFragment = new UsingRecordFragment();

        // Only the content is set here; currentFragment is not called, so the bar starts with the
        // images and colors the layout declares.
        openFragment(elements.mainFragment);

    }

    @Override
    public void setListener() {
        elements.holder.getMainMainLayout().setOnClickListener(this);
        elements.holder.getMainSettingLayout().setOnClickListener(this);
        elements.holder.getMainInformationLayout().setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        // Content is swapped first, then the bar is updated; tapping main_setting_layout, for
        // example, opens settingFragment and calls currentFragment(2). Any other id does nothing.
        switch (v.getId()) {
            case R.id.main_information_layout:
                openFragment(elements.usingRecordFragment);
                currentFragment(0);
                break;
            case R.id.main_main_layout:
                openFragment(elements.mainFragment);
                currentFragment(1);
                break;
            case R.id.main_setting_layout:
                openFragment(elements.settingFragment);
                currentFragment(2);
                break;
        }
    }

    //图片文字选中状态切换
    private void currentFragment(int index) {
        // Each case sets all three images and label colors, so no earlier highlight survives; for
        // index 1, only the home image and label get the selected look. Indexes outside 0 to 2
        // change nothing.
        switch (index) {
            case 0:
                elements.holder.getMainInformationImage().setImageResource(R.mipmap.setup_bluefiles);
                elements.holder.getMainMainImage().setImageResource(R.mipmap.setup_home);
                elements.holder.getMainSettingImage().setImageResource(R.mipmap.setup_blackgear);

                elements.holder.getMainInformationTextView().setTextColor(getResources().getColor(R.color.main_bottom_text_select));
                elements.holder.getMainMainTextView().setTextColor(getResources().getColor(R.color.main_bottom_text_unSelect));
                elements.holder.getMainSettingTextView().setTextColor(getResources().getColor(R.color.main_bottom_text_unSelect));
                break;
            case 1:
                elements.holder.getMainInformationImage().setImageResource(R.mipmap.setup_files);
                elements.holder.getMainMainImage().setImageResource(R.mipmap.setup_bluehome);
                elements.holder.getMainSettingImage().setImageResource(R.mipmap.setup_blackgear);

                elements.holder.getMainInformationTextView().setTextColor(getResources().getColor(R.color.main_bottom_text_unSelect));
                elements.holder.getMainMainTextView().setTextColor(getResources().getColor(R.color.main_bottom_text_select));
                elements.holder.getMainSettingTextView().setTextColor(getResources().getColor(R.color.main_bottom_text_unSelect));

                break;
            case 2:
                elements.holder.getMainInformationImage().setImageResource(R.mipmap.setup_files);
                elements.holder.getMainMainImage().setImageResource(R.mipmap.setup_home);
                elements.holder.getMainSettingImage().setImageResource(R.mipmap.setup_gear);

                elements.holder.getMainInformationTextView().setTextColor(getResources().getColor(R.color.main_bottom_text_unSelect));
                elements.holder.getMainMainTextView().setTextColor(getResources().getColor(R.color.main_bottom_text_unSelect));
                elements.holder.getMainSettingTextView().setTextColor(getResources().getColor(R.color.main_bottom_text_select));

                break;
        }
    }

    public void openFragment(Fragment fg) {
        FragmentTransaction fragmentTransaction = elements.fragmentManager.beginTransaction();
        // replace removes the fragments in main_fragment_linear and adds fg; commit only schedules
        // the swap, so fg is recorded before the swap runs.
        fragmentTransaction.replace(R.id.main_fragment_linear, fg);
        fragmentTransaction.commit();

        this.fg = fg;
    }


    //返回主页或退出应用
    @Override
    public void onBackPressed() {
        if (fg instanceof GovermentFragment) {
            openFragment(mainFragment);
        } else {
            AppExitUtils.exitWithToast(this);
        }
    }

    /**
     * Non-static, so it belongs to this activity instance; a field read before the hook that fills
     * it is still null.
     */
    private class CurrentElements {
        private ActivityMainHolder holder;
        private View view;
        private MainFragment mainFragment;
        private SettingFragment settingFragment;
        private UsingRecordFragment usingRecordFragment;
        private FragmentManager fragmentManager;

    }
}
