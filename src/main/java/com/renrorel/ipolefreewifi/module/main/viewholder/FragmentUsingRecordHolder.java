/*
 * Inflates or wraps the usage record fragment layout and keeps references to a top bar, a logo,
 * and a record panel. The panel holds a horizontal and a vertical divider view and four sections
 * for total login time, login time, flow and money. Each section is a RelativeLayout with an image
 * and two texts, so callers can set values through getters without searching the tree again. The
 * View constructor runs all lookups once, nested from the root to the panel to each section.
 */
package com.renrorel.ipolefreewifi.module.main.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrorel.ipolefreewifi.R;

public class FragmentUsingRecordHolder extends RecyclerView.ViewHolder {
    private LinearLayout recordUserTopbar;
    private ImageView topbarLeftImage;
    private TextView topbarCenterTitle;
    private ImageView topbarRightImage;
    private View topbarBottomView;
    private ImageView recordLogoImage;

    private RelativeLayout recordRecordLayout;
    private View recordHorizontalView;
    private View recordVerticalView;

    /**
     * Each of the four sections below has the same four fields: its container, an image, a label
     * text and a second text named with Show, and the getters expose all four separately.
     */
    private RelativeLayout recordLoginAllTimeLayout;
    private ImageView recordLoginAllTimeImage;
    private TextView recordLoginAllTimeText;
    private TextView recordShowAllTimeText;

    private RelativeLayout recordLoginTimeLayout;
    private ImageView recordLoginTimeImage;
    private TextView recordLoginTimeText;
    private TextView recordShowLoginTimeText;

    private RelativeLayout recordFlowLayout;
    private ImageView recordFlowImage;
    private TextView recordFlowText;
    private TextView recordShowFlowText;

    private RelativeLayout recordMoneyLayout;
    private ImageView recordMoneyImage;
    private TextView recordMoneyText;
    private TextView recordShowMoneyText;

    /**
     * Inflates fragment_using_record without attaching it to parent, so parent only supplies
     * layout parameters.
     */
    public FragmentUsingRecordHolder(LayoutInflater mInflater,ViewGroup parent) {
        this(mInflater.inflate(R.layout.fragment_using_record, parent, false));
    }

    public FragmentUsingRecordHolder(View view) {
        super(view);
        recordUserTopbar=view.findViewById(R.id.record_user_topbar);
        // The top bar children and the logo are searched from the root rather than inside
        // record_user_topbar, so the first view with each ID in the whole tree is used and they
        // need not be inside that bar.
        topbarLeftImage=view.findViewById(R.id.topbar_left_image);
        topbarCenterTitle=view.findViewById(R.id.topbar_center_title);
        topbarRightImage=view.findViewById(R.id.topbar_right_image);
        topbarBottomView=view.findViewById(R.id.topbar_bottom_view);
        recordLogoImage=view.findViewById(R.id.record_logo_image);

        recordRecordLayout=view.findViewById(R.id.record_record_layout);
        // From here the lookups are nested: the dividers and section containers are searched
        // inside record_record_layout, and each section's children inside its own container. Every
        // parent lookup must therefore succeed before its children's, because a missing container
        // gives null from findViewById and the next call on it throws NullPointerException.
        recordHorizontalView=recordRecordLayout.findViewById(R.id.record_horizontal_view);
        recordVerticalView=recordRecordLayout.findViewById(R.id.record_vertical_view);

        // The sections are found in panel order here, but the search is by ID, so their order in
        // the layout does not matter.
        recordLoginAllTimeLayout=recordRecordLayout.findViewById(R.id.record_loginAllTime_layout);
        recordLoginAllTimeImage=recordLoginAllTimeLayout.findViewById(R.id.record_loginAllTime_image);
        recordLoginAllTimeText=recordLoginAllTimeLayout.findViewById(R.id.record_loginAllTime_text);
        recordShowAllTimeText=recordLoginAllTimeLayout.findViewById(R.id.record_showAllTime_text);

        recordLoginTimeLayout=recordRecordLayout.findViewById(R.id.record_loginTime_layout);
        recordLoginTimeImage=recordLoginTimeLayout.findViewById(R.id.record_loginTime_image);
        recordLoginTimeText=recordLoginTimeLayout.findViewById(R.id.record_loginTime_text);
        recordShowLoginTimeText=recordLoginTimeLayout.findViewById(R.id.record_showLoginTime_text);

        recordFlowLayout=recordRecordLayout.findViewById(R.id.record_flow_layout);
        recordFlowImage=recordFlowLayout.findViewById(R.id.record_flow_image);
        recordFlowText=recordFlowLayout.findViewById(R.id.record_flow_text);
        recordShowFlowText=recordFlowLayout.findViewById(R.id.record_showFlow_text);

        recordMoneyLayout=recordRecordLayout.findViewById(R.id.record_money_layout);
        recordMoneyImage=recordMoneyLayout.findViewById(R.id.record_money_image);
        recordMoneyText=recordMoneyLayout.findViewById(R.id.record_money_text);
        recordShowMoneyText=recordMoneyLayout.findViewById(R.id.record_showMoney_text);
    }

    /**
     * Every getter returns the reference stored at construction. If a child is later replaced in
     * the tree, these fields still point at the old view.
     */
    public LinearLayout getRecordUserTopbar() {
        return recordUserTopbar;
    }

    public TextView getRecordShowMoneyText() {
        return recordShowMoneyText;
    }

    public TextView getRecordShowLoginTimeText() {
        return recordShowLoginTimeText;
    }

    public RelativeLayout getRecordLoginTimeLayout() {
        return recordLoginTimeLayout;
    }

    public TextView getRecordShowFlowText() {
        return recordShowFlowText;
    }

    public View getRecordHorizontalView() {
        return recordHorizontalView;
    }

    public ImageView getRecordLogoImage() {
        return recordLogoImage;
    }

    public TextView getRecordLoginAllTimeText() {
        return recordLoginAllTimeText;
    }

    public RelativeLayout getRecordRecordLayout() {
        return recordRecordLayout;
    }

    public ImageView getRecordLoginTimeImage() {
        return recordLoginTimeImage;
    }

    public TextView getRecordLoginTimeText() {
        return recordLoginTimeText;
    }

    public TextView getRecordFlowText() {
        return recordFlowText;
    }

    public ImageView getTopbarRightImage() {
        return topbarRightImage;
    }

    public TextView getRecordMoneyText() {
        return recordMoneyText;
    }

    public ImageView getRecordFlowImage() {
        return recordFlowImage;
    }

    public RelativeLayout getRecordMoneyLayout() {
        return recordMoneyLayout;
    }

    public View getRecordVerticalView() {
        return recordVerticalView;
    }

    public View getTopbarBottomView() {
        return topbarBottomView;
    }

    public ImageView getRecordLoginAllTimeImage() {
        return recordLoginAllTimeImage;
    }

    public RelativeLayout getRecordFlowLayout() {
        return recordFlowLayout;
    }

    public TextView getTopbarCenterTitle() {
        return topbarCenterTitle;
    }

    public ImageView getRecordMoneyImage() {
        return recordMoneyImage;
    }

    public ImageView getTopbarLeftImage() {
        return topbarLeftImage;
    }

    public RelativeLayout getRecordLoginAllTimeLayout() {
        return recordLoginAllTimeLayout;
    }

    /**
     * Like the others, this getter performs no lookup and returns null only if the constructor's
     * lookup did.
     */
    public TextView getRecordShowAllTimeText() {
        return recordShowAllTimeText;
    }
}
