/*
 * Shows each ImageView of the given list as one pager page. The view is added to the container
 * when the pager asks for the page and removed when the page is dropped, so the same views are
 * reused when the user comes back to a page.
 */
package com.renrorel.ipolefreewifi.module.splash.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 引导页适配器: one page per image.
 */
public class SplashPagerAdapter extends PagerAdapter {

    private ArrayList<ImageView> images;

    public SplashPagerAdapter(ArrayList<ImageView> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own ImageView, so the match is by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = images.get(position);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
