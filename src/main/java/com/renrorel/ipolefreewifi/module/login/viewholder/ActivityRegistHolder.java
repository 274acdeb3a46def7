/*
 * Wraps the activity_regist layout in a RecyclerView.ViewHolder, finding every view once in the
 * constructor and exposing each through a getter without attaching listeners or data. It covers
 * the top bar's two images and title, and the phone and password InputWidgets. It also covers a
 * code row holding a code InputWidget and a TimerButton, plus the commit and back-to-login
 * buttons.
 */
package com.renrorel.ipolefreewifi.module.login.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.common.comviews.customview.InputWidget;
import com.renrorel.ipolefreewifi.common.comviews.customview.TimerButton;

public class ActivityRegistHolder extends RecyclerView.ViewHolder {

    private ImageView topbarLeftImage;
    private TextView topbarCenterTitle;
    private ImageView topbarRightImage;
    private InputWidget registPhoneInput;
    private InputWidget registPwdInput;
    private LinearLayout registGetCodeLinear;
    private InputWidget registGetCodeInput;
    private TimerButton registSendCodeButton;
    private Button registCommitButton;
    private Button registTologinButton;

    /**
     * Inflates activity_regist without attaching it to parent, which only contributes layout
     * parameters; the caller adds the returned view, and the View constructor performs the
     * lookups.
     */
    public ActivityRegistHolder(LayoutInflater inflater, ViewGroup parent) {
        this(inflater.inflate(R.layout.activity_regist, parent, false));
    }

    public ActivityRegistHolder(View view) {
        super(view);

        topbarLeftImage = view.findViewById(R.id.topbar_left_image);
        topbarCenterTitle = view.findViewById(R.id.topbar_center_title);
        topbarRightImage = view.findViewById(R.id.topbar_right_image);
        registPhoneInput = view.findViewById(R.id.regist_phone_input);
        registPwdInput = view.findViewById(R.id.regist_pwd_input);
        // The code row must be found before the next two lookups; if its id were absent it would
        // be null and those calls would throw NullPointerException.
        registGetCodeLinear = view.findViewById(R.id.regist_getCode_linear);
        // The code input and send button are searched only inside the code row, so they must be
        // its descendants or these fields stay null.
        registGetCodeInput = registGetCodeLinear.findViewById(R.id.regist_getCode_input);
        registSendCodeButton = registGetCodeLinear.findViewById(R.id.regist_sendCode_button);
        registCommitButton = view.findViewById(R.id.regist_commit_button);
        registTologinButton = view.findViewById(R.id.regist_tologin_button);

    }

    public InputWidget getRegistPwdInput() {
        return registPwdInput;
    }

    public TimerButton getRegistSendCodeButton() {
        return registSendCodeButton;
    }

    public Button getRegistTologinButton() {
        return registTologinButton;
    }

    public TextView getTopbarCenterTitle() {
        return topbarCenterTitle;
    }

    public InputWidget getRegistPhoneInput() {
        return registPhoneInput;
    }

    public Button getRegistCommitButton() {
        return registCommitButton;
    }

    public InputWidget getRegistGetCodeInput() {
        return registGetCodeInput;
    }

    public ImageView getTopbarRightImage() {
        return topbarRightImage;
    }

    public ImageView getTopbarLeftImage() {
        return topbarLeftImage;
    }

    public LinearLayout getRegistGetCodeLinear() {
        return registGetCodeLinear;
    }
}
