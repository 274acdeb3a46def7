/*
 * Inflates or wraps the government fragment layout and keeps references to its shared top bar
 * widgets and to a RelativeLayout named for a web view. Construction runs through the View
 * constructor, and the getters only return the stored references.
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

public class FragmentGovermentHolder extends RecyclerView.ViewHolder {
    private LinearLayout commonTopbarLayout;
    private ImageView topbarLeftImage;
    private TextView topbarCenterTitle;
    private ImageView topbarRightImage;
    private View topbarBottomView;
    private RelativeLayout govermentWebviewLayout;

    /**
     * Inflates fragment_goverment without attaching it, so parent only shapes the layout
     * parameters.
     */
    public FragmentGovermentHolder(LayoutInflater mInflater,ViewGroup parent) {
        this(mInflater.inflate(R.layout.fragment_goverment, parent, false));
    }

    public FragmentGovermentHolder(View view) {
        super(view);
        // The top bar's four children are searched only inside common_topbar_layout, so they must
        // be its descendants. If the top bar is missing, these calls throw NullPointerException.
        commonTopbarLayout=view.findViewById(R.id.common_topbar_layout);
        topbarLeftImage=commonTopbarLayout.findViewById(R.id.topbar_left_image);
        topbarCenterTitle=commonTopbarLayout.findViewById(R.id.topbar_center_title);
        topbarRightImage=commonTopbarLayout.findViewById(R.id.topbar_right_image);
        topbarBottomView=commonTopbarLayout.findViewById(R.id.topbar_bottom_view);
        // Searched from the root rather than from the top bar, so it may sit anywhere in the tree.
        govermentWebviewLayout=view.findViewById(R.id.goverment_webview_layout);
    }

    public RelativeLayout getGovermentWebviewLayout() {
        return govermentWebviewLayout;
    }

    public TextView getTopbarCenterTitle() {
        return topbarCenterTitle;
    }

    public ImageView getTopbarLeftImage() {
        return topbarLeftImage;
    }

    public ImageView getTopbarRightImage() {
        return topbarRightImage;
    }

    public View getTopbarBottomView() {
        return topbarBottomView;
    }

    public LinearLayout getCommonTopbarLayout() {
        return commonTopbarLayout;
    }
}
