/*
 * Looks up the guide pager, dot row, red indicator and enter button once from the activity_splash
 * layout and hands them out through getters, so callers never search the view tree again.
 */
package com.renrorel.ipolefreewifi.module.splash.viewholder;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renrorel.ipolefreewifi.R;

public class ActivitySplashHolder extends RecyclerView.ViewHolder {

    private Button splashEnterButton;
    private ViewPager splashImageViewpager;
    private LinearLayout splashPointLayout;

    private ImageView splashRedPointImage;

    public ActivitySplashHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflates without attaching to parent, then runs the same lookups as the View
        // constructor.
        this(inflater.inflate(R.layout.activity_splash, parent, false));
    }

    public ActivitySplashHolder(View itemView){
        super(itemView);
        splashImageViewpager = itemView.findViewById(R.id.splash_image_viewpager);
        splashPointLayout = itemView.findViewById(R.id.splash_point_layout);

        // SplashActivity moves this view by changing its leftMargin as the pager scrolls.
        splashRedPointImage = itemView.findViewById(R.id.splash_redPoint_image);
        splashEnterButton = itemView.findViewById(R.id.splash_enter_button);
    }

    public ImageView getSplashRedPointImage() {
        return splashRedPointImage;
    }

    public LinearLayout getSplashPointLayout() {
        return splashPointLayout;
    }

    public ViewPager getSplashImageViewpager() {
        return splashImageViewpager;
    }


    public Button getSplashEnterButton() {
        return splashEnterButton;
    }
}
