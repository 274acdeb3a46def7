/*
 * Inflates or wraps the main fragment layout and keeps references to its top bar controls, a
 * status row with its text, and a home area with its image. The View constructor does every lookup
 * once, and the getters return those stored references.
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

public class FragmentMainHolder extends RecyclerView.ViewHolder {
    private ImageView topbarLeftImage;
    private TextView topbarCenterTitle;
    private ImageView topbarRightImage;

    private LinearLayout mainShowStatusLayout;
    private TextView mainShowStatusText;

    private RelativeLayout mainHomeLayout;
    private ImageView mainHomeImage;

    /**
     * Inflates fragment_main without attaching it, so the caller controls where the root is added.
     */
    public FragmentMainHolder(LayoutInflater inflater,ViewGroup parent) {
        this(inflater.inflate(R.layout.fragment_main, parent, false));
    }

    public FragmentMainHolder(View view) {
        super(view);
        // Unlike the status and home lookups, the top bar widgets are found from the root, so the
        // first view with each ID anywhere in the tree is taken.
        topbarLeftImage=view.findViewById(R.id.topbar_left_image);
        topbarCenterTitle=view.findViewById(R.id.topbar_center_title);
        topbarRightImage=view.findViewById(R.id.topbar_right_image);

        mainShowStatusLayout=view.findViewById(R.id.main_show_status_layout);
        // This search is scoped to the status layout, so the text must be a descendant of it. If
        // the status layout is missing, this line throws NullPointerException.
        mainShowStatusText=mainShowStatusLayout.findViewById(R.id.main_show_status_text);

        mainHomeLayout=view.findViewById(R.id.main_home_layout);
        mainHomeImage=mainHomeLayout.findViewById(R.id.main_home_image);
    }

    public TextView getMainShowStatusText() {
        return mainShowStatusText;
    }

    public ImageView getTopbarRightImage() {
        return topbarRightImage;
    }

    public ImageView getMainHomeImage() {
        return mainHomeImage;
    }

    public ImageView getTopbarLeftImage() {
        return topbarLeftImage;
    }

    public LinearLayout getMainShowStatusLayout() {
        return mainShowStatusLayout;
    }

    public TextView getTopbarCenterTitle() {
        return topbarCenterTitle;
    }

    public RelativeLayout getMainHomeLayout() {
        return mainHomeLayout;
    }
}
