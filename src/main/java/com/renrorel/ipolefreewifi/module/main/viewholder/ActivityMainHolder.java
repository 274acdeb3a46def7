/*
 * Inflates or wraps the main activity layout and keeps references to its fragment container and to
 * three entries, each a LinearLayout holding one ImageView and one TextView. Both constructors end
 * in the View constructor, which does every lookup once. After that, callers read the widgets
 * through getters instead of searching the tree again.
 */
package com.renrorel.ipolefreewifi.module.main.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrorel.ipolefreewifi.R;

public class ActivityMainHolder extends RecyclerView.ViewHolder{
    private LinearLayout mainFragmentLinear;

    private LinearLayout mainInformationLayout;
    private ImageView mainInformationImage;
    private TextView mainInformationTextView;

    private LinearLayout mainMainLayout;
    private ImageView mainMainImage;
    private TextView mainMainTextView;

    private LinearLayout mainSettingLayout;
    private ImageView mainSettingImage;
    private TextView mainSettingTextView;

    /**
     * Inflates activity_main against parent without attaching it, so parent only supplies layout
     * parameters and the caller decides where the returned root goes.
     */
    public ActivityMainHolder(LayoutInflater mInflater,ViewGroup parent) {
        this(mInflater.inflate(R.layout.activity_main, parent, false));
    }

    public ActivityMainHolder(View view) {
        super(view);
        mainFragmentLinear=view.findViewById(R.id.main_fragment_linear);

        // Each image and text is looked up inside its own container rather than the whole tree, so
        // the container must be found first. If a container ID is absent, findViewById returns
        // null and the next line throws NullPointerException.
        mainInformationLayout=view.findViewById(R.id.main_information_layout);
        mainInformationImage=mainInformationLayout.findViewById(R.id.main_information_image);
        mainInformationTextView=mainInformationLayout.findViewById(R.id.main_information_textView);

        mainMainLayout=view.findViewById(R.id.main_main_layout);
        mainMainImage=mainMainLayout.findViewById(R.id.main_main_image);
        mainMainTextView=mainMainLayout.findViewById(R.id.main_main_textView);

        mainSettingLayout=view.findViewById(R.id.main_setting_layout);
        mainSettingImage=mainSettingLayout.findViewById(R.id.main_setting_image);
        mainSettingTextView=mainSettingLayout.findViewById(R.id.main_setting_textView);
    }

    /**
     * Every getter returns a reference resolved once in the constructor, so it reflects the tree
     * as it was inflated at construction.
     */
    public TextView getMainSettingTextView() {
        return mainSettingTextView;
    }

    public TextView getMainMainTextView() {
        return mainMainTextView;
    }

    public LinearLayout getMainInformationLayout() {
        return mainInformationLayout;
    }

    public LinearLayout getMainFragmentLinear() {
        return mainFragmentLinear;
    }

    public ImageView getMainSettingImage() {
        return mainSettingImage;
    }

    public LinearLayout getMainSettingLayout() {
        return mainSettingLayout;
    }

    public LinearLayout getMainMainLayout() {
        return mainMainLayout;
    }

    public ImageView getMainMainImage() {
        return mainMainImage;
    }

    public ImageView getMainInformationImage() {
        return mainInformationImage;
    }

    public TextView getMainInformationTextView() {
        return mainInformationTextView;
    }
}
