/*
 * Holds the widgets of the activity_information layout. The constructor looks each one up once,
 * and the getters return those cached references. All six lookups search the whole root view, so a
 * missing id only leaves its own field null; unlike a nested lookup, it throws nothing during
 * construction.
 */
package com.renrorel.ipolefreewifi.module.setting.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrorel.ipolefreewifi.R;

public class ActivityInformationHolder extends RecyclerView.ViewHolder{
    private LinearLayout informationTobar;
    private ImageView topbarLeftImage;
    private TextView topbarCenterTitle;
    private ImageView topbarRightImage;
    private View topbarBottomView;
    private LinearLayout informationWebviewLayout;

    public ActivityInformationHolder(View view){
        super(view);

        informationTobar=view.findViewById(R.id.information_tobar);
        // The top-bar views are searched from the root, not from informationTobar, so they may sit
        // anywhere in the inflated tree.
        topbarLeftImage=view.findViewById(R.id.topbar_left_image);
        topbarCenterTitle=view.findViewById(R.id.topbar_center_title);
        topbarRightImage=view.findViewById(R.id.topbar_right_image);
        topbarBottomView=view.findViewById(R.id.topbar_bottom_view);
        informationWebviewLayout=view.findViewById(R.id.information_webview_layout);
    }

    public ActivityInformationHolder(LayoutInflater inflater,ViewGroup parent){
        // attachToRoot is false, so the parent only provides layout parameters; whoever receives
        // itemView adds it to a container.
        this(inflater.inflate(R.layout.activity_information, parent,false));
    }

    public ImageView getTopbarLeftImage() {
        return topbarLeftImage;
    }

    public TextView getTopbarCenterTitle() {
        return topbarCenterTitle;
    }

    public LinearLayout getInformationTobar() {
        return informationTobar;
    }

    public View getTopbarBottomView() {
        return topbarBottomView;
    }

    public LinearLayout getInformationWebviewLayout() {
        return informationWebviewLayout;
    }

    public ImageView getTopbarRightImage() {
        return topbarRightImage;
    }
}
