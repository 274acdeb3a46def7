/*
 * Wraps the activity_login layout in a RecyclerView.ViewHolder that looks up its views once in the
 * constructor and hands them out through getters, holding no listeners or data of its own. The
 * account and password inputs, the commit, password-change and register buttons and the divider
 * are searched inside the login_login_linear container. The icon and the three third-party image
 * buttons are searched from the root view.
 */
package com.renrorel.ipolefreewifi.module.login.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.common.comviews.customview.InputWidget;

public class ActivityLoginHolder extends RecyclerView.ViewHolder {

    private ImageView loginIconImage;
    private LinearLayout loginLoginLinear;
    private InputWidget loginAccountInput;
    private InputWidget loginPasswordInput;
    private Button loginCommitButton;
    private View loginLine;
    private Button loginChangepwdButton;
    private Button loginRegistButton;
    private ImageButton thirdWeichatImbt;
    private ImageButton thirdQqImbt;
    private ImageButton thirdMicroblogImbt;

    /**
     * Inflates with attachToRoot false, so parent only supplies layout parameters and the caller
     * must attach the returned view itself; it then delegates to the View constructor.
     */
    public ActivityLoginHolder(LayoutInflater inflater, ViewGroup parent) {
        this(inflater.inflate(R.layout.activity_login, parent, false));
    }

    /**
     * Takes an already inflated view, such as the root of activity_login; every lookup below
     * expects its id to exist in that tree.
     */
    public ActivityLoginHolder(View view) {
        super(view);

        loginIconImage = view.findViewById(R.id.login_icon_image);
        loginLoginLinear = view.findViewById(R.id.login_login_linear);
        // These six lookups run on loginLoginLinear, so their views must sit inside that
        // container; a view placed outside it leaves its field and getter null, and a missing
        // container makes this line throw NullPointerException.
        loginAccountInput = loginLoginLinear.findViewById(R.id.login_account_input);
        loginPasswordInput = loginLoginLinear.findViewById(R.id.login_password_input);
        loginCommitButton = loginLoginLinear.findViewById(R.id.login_commit_button);
        loginLine = loginLoginLinear.findViewById(R.id.login_line);
        loginChangepwdButton = loginLoginLinear.findViewById(R.id.login_changepwd_button);
        loginRegistButton = loginLoginLinear.findViewById(R.id.login_regist_button);
        thirdWeichatImbt = view.findViewById(R.id.third_weichat_imbt);
        thirdQqImbt = view.findViewById(R.id.third_qq_imbt);
        thirdMicroblogImbt = view.findViewById(R.id.third_microblog_imbt);

    }

    public Button getLoginCommitButton() {
        return loginCommitButton;
    }

    public ImageView getLoginIconImage() {
        return loginIconImage;
    }

    public Button getLoginChangepwdButton() {
        return loginChangepwdButton;
    }

    public View getLoginLine() {
        return loginLine;
    }

    public LinearLayout getLoginLoginLinear() {
        return loginLoginLinear;
    }

    public ImageButton getThirdMicroblogImbt() {
        return thirdMicroblogImbt;
    }

    public ImageButton getThirdQqImbt() {
        return thirdQqImbt;
    }

    public Button getLoginRegistButton() {
        return loginRegistButton;
    }

    public InputWidget getLoginAccountInput() {
        return loginAccountInput;
    }

    public InputWidget getLoginPasswordInput() {
        return loginPasswordInput;
    }

    public ImageButton getThirdWeichatImbt() {
        return thirdWeichatImbt;
    }
}
