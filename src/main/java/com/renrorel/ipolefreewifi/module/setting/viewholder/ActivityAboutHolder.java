/*
 * Gives code a typed handle on each widget of the about screen. The widgets are found in the
 * activity_about layout, either inflated by this holder or passed in already inflated. The
 * constructor looks each widget up once and keeps the reference, and the getters hand those
 * references out so callers can fill in text and attach listeners without searching the tree
 * again. Lookups are nested: each is run on a container found earlier, so the containers must be
 * found before their children. The layout must also nest the ids the same way, or a child is not
 * found.
 */
package com.renrorel.ipolefreewifi.module.setting.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.common.comviews.customview.SettingWidget;

public class ActivityAboutHolder extends RecyclerView.ViewHolder {

    private RelativeLayout aboutLayout;
    private LinearLayout aboutMainLayout;
    private ImageView topbarLeftImage;
    private TextView topbarCenterTitle;
    private ImageView topbarRightImage;
    private View topbarBottomView;
    private LinearLayout aboutShowTextLayout;
    private ImageView aboutIconImage;
    private TextView aboutVersionTextview;
    private TextView aboutServersionTextview;
    private LinearLayout aboutItemsLayout;
    private SettingWidget aboutScoreSettingwidget;
    private SettingWidget aboutVersionSettingwidget;
    private SettingWidget aboutProblemSettingwidget;
    private SettingWidget aboutAboutSettingwidget;
    private LinearLayout aboutLawLayout;
    private TextView aboutClauseTextview;
    private TextView aboutCompanyTextview;

    /**
     * Inflates activity_about against parent with attachToRoot false. The parent supplies the
     * layout parameters, but the view is not added to it; the caller attaches the holder's
     * itemView itself, and attaching here as well would add it twice.
     */
    public ActivityAboutHolder(LayoutInflater inflater,ViewGroup parent){
        this(inflater.inflate(R.layout.activity_about,parent,false));
    }
    /**
     * The view must be, or contain, the about_layout container. If that id is missing, aboutLayout
     * is null and the very next lookup throws NullPointerException.
     */
    public ActivityAboutHolder(View view) {
        super(view);

        // Each assignment throws ClassCastException if the layout declares a different widget
        // type for that id.
        aboutLayout = view.findViewById(R.id.about_layout);
        // From here on, each lookup is scoped to the container found for it. If a container id is
        // missing, its field is null and the lookups that use it throw. If a leaf widget sits
        // outside its container in the XML, it is simply not found and its field stays null.
        aboutMainLayout = aboutLayout.findViewById(R.id.about_main_layout);
        topbarLeftImage = aboutMainLayout.findViewById(R.id.topbar_left_image);
        topbarCenterTitle = aboutMainLayout.findViewById(R.id.topbar_center_title);
        topbarRightImage = aboutMainLayout.findViewById(R.id.topbar_right_image);
        topbarBottomView = aboutMainLayout.findViewById(R.id.topbar_bottom_view);
        // The icon and both version labels are searched only inside this layout, so it has to be
        // found before them.
        aboutShowTextLayout = aboutMainLayout.findViewById(R.id.about_showText_layout);
        aboutIconImage = aboutShowTextLayout.findViewById(R.id.about_icon_image);
        aboutVersionTextview = aboutShowTextLayout.findViewById(R.id.about_version_textview);
        aboutServersionTextview = aboutShowTextLayout.findViewById(R.id.about_serversion_textview);
        aboutItemsLayout = aboutMainLayout.findViewById(R.id.about_items_layout);
        aboutScoreSettingwidget = aboutItemsLayout.findViewById(R.id.about_score_settingwidget);
        aboutVersionSettingwidget = aboutItemsLayout.findViewById(R.id.about_version_settingwidget);
        aboutProblemSettingwidget = aboutItemsLayout.findViewById(R.id.about_problem_settingwidget);
        aboutAboutSettingwidget = aboutItemsLayout.findViewById(R.id.about_about_settingwidget);
        // The law section is searched from aboutLayout rather than aboutMainLayout, so it does not
        // have to sit inside the main section.
        aboutLawLayout = aboutLayout.findViewById(R.id.about_law_layout);
        aboutClauseTextview = aboutLawLayout.findViewById(R.id.about_clause_textview);
        aboutCompanyTextview = aboutLawLayout.findViewById(R.id.about_company_textview);
    }

    /**
     * Every getter returns the reference cached by the constructor, so each call yields the same
     * widget without a new search of the tree.
     */
    public TextView getAboutClauseTextview() {
        return aboutClauseTextview;
    }

    public SettingWidget getAboutAboutSettingwidget() {
        return aboutAboutSettingwidget;
    }

    public LinearLayout getAboutItemsLayout() {
        return aboutItemsLayout;
    }

    public View getTopbarBottomView() {
        return topbarBottomView;
    }

    public SettingWidget getAboutVersionSettingwidget() {
        return aboutVersionSettingwidget;
    }

    public ImageView getAboutIconImage() {
        return aboutIconImage;
    }

    public SettingWidget getAboutScoreSettingwidget() {
        return aboutScoreSettingwidget;
    }

    public RelativeLayout getAboutLayout() {
        return aboutLayout;
    }

    public LinearLayout getAboutMainLayout() {
        return aboutMainLayout;
    }

    public TextView getTopbarCenterTitle() {
        return topbarCenterTitle;
    }

    public TextView getAboutServersionTextview() {
        return aboutServersionTextview;
    }

    public LinearLayout getAboutLawLayout() {
        return aboutLawLayout;
    }

    public ImageView getTopbarLeftImage() {
        return topbarLeftImage;
    }

    public TextView getAboutCompanyTextview() {
        return aboutCompanyTextview;
    }

    public LinearLayout getAboutShowTextLayout() {
        return aboutShowTextLayout;
    }

    public SettingWidget getAboutProblemSettingwidget() {
        return aboutProblemSettingwidget;
    }

    public ImageView getTopbarRightImage() {
        return topbarRightImage;
    }

    public TextView getAboutVersionTextview() {
        return aboutVersionTextview;
    }
}
