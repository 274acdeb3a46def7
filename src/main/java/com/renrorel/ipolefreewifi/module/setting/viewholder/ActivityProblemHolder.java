/*
 * Caches the widgets of the problem-report layout: two edit fields, a commit button and the top
 * bar. A screen can then read the entered text and hook the button without repeated lookups. The
 * constructor's order matters, because each edit field and the button are found inside their own
 * container, which therefore has to be found first.
 */
package com.renrorel.ipolefreewifi.module.setting.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrorel.ipolefreewifi.R;

public class ActivityProblemHolder extends RecyclerView.ViewHolder {

    private ImageView topbarLeftImage;
    private TextView topbarCenterTitle;
    private ImageView topbarRightImage;
    private View topbarBottomView;
    private LinearLayout problemInputLayout;
    private EditText problemInputEdit;
    private LinearLayout problemConnectLayout;
    private EditText problemConnectEdit;
    private LinearLayout problemButtonLayout;
    private Button problemCommitButton;

    /**
     * Inflates activity_problem with attachToRoot false, so the view gets the parent's layout
     * parameters but is not added to it here.
     */
    public ActivityProblemHolder(LayoutInflater inflater,ViewGroup parent){
        this(inflater.inflate(R.layout.activity_problem, parent,false));
    }

    public ActivityProblemHolder(final View view) {
        super(view);

        // The top-bar views are looked up from the root, so they may sit anywhere in the inflated
        // tree.
        topbarLeftImage=view.findViewById(R.id.topbar_left_image);
        topbarCenterTitle=view.findViewById(R.id.topbar_center_title);
        topbarRightImage=view.findViewById(R.id.topbar_right_image);
        topbarBottomView=view.findViewById(R.id.topbar_bottom_view);
        // If problem_input_layout is absent, this field is null and the next line throws
        // NullPointerException. The same holds for the connect and button containers below.
        problemInputLayout=view.findViewById(R.id.problem_input_layout);
        problemInputEdit=problemInputLayout.findViewById(R.id.problem_input_edit);
        problemConnectLayout=view.findViewById(R.id.problem_connect_layout);
        problemConnectEdit=problemConnectLayout.findViewById(R.id.problem_connect_edit);
        problemButtonLayout=view.findViewById(R.id.problem_button_layout);
        problemCommitButton=problemButtonLayout.findViewById(R.id.problem_commit_button);
    }

    public ImageView getTopbarLeftImage() {
        return topbarLeftImage;
    }

    public EditText getProblemConnectEdit() {
        return problemConnectEdit;
    }

    public LinearLayout getProblemInputLayout() {
        return problemInputLayout;
    }

    /**
     * The button returned is the one found inside problemButtonLayout; a view with the same id
     * elsewhere in the tree is never picked up.
     */
    public Button getProblemCommitButton() {
        return problemCommitButton;
    }

    public LinearLayout getProblemConnectLayout() {
        return problemConnectLayout;
    }

    public EditText getProblemInputEdit() {
        return problemInputEdit;
    }

    public LinearLayout getProblemButtonLayout() {
        return problemButtonLayout;
    }

    public View getTopbarBottomView() {
        return topbarBottomView;
    }

    public ImageView getTopbarRightImage() {
        return topbarRightImage;
    }

    public TextView getTopbarCenterTitle() {
        return topbarCenterTitle;
    }
}
