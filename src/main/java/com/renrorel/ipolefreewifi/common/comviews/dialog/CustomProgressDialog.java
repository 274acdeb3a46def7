/*
 * Builds a borderless, centred loading dialog from a fixed layout and style, puts a text message
 * in it, and spins the loading image whenever the dialog's window focus changes. createDialog is
 * the intended entry point. It inflates the content view, and setMessage and the animation lookup
 * can only find their views after that has run. Each createDialog call replaces the instance held
 * in the shared static field.
 */
package com.renrorel.ipolefreewifi.common.comviews.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrorel.ipolefreewifi.R;

/**
 * 自定义Dialog对话框:可重复使用的无边框对话框
 * <p>
 * // 1、构造Dialog
 * <p>
 * private CustomProgressDialog progressDialog = null;
 * <p>
 * progressDialog = CustomProgressDialog.createDialog(mContext);
 * <p>
 * progressDialog.setMessage("请稍等");
 * <p>
 * // 2、显示Dialog
 * <p>
 * progressDialog.show();
 * <p>
 * // 3、取消Dialog
 * <p>
 * progressDialog.cancel();
 */
public class CustomProgressDialog extends Dialog {

    /**
     * Holds the last dialog made by createDialog; onWindowFocusChanged starts the animation only
     * once this is non-null.
     */
    private static CustomProgressDialog customProgressDialog = null;
    private Context mContext;

    public CustomProgressDialog(Context context) {
        super(context);
        mContext = context;
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public static CustomProgressDialog createDialog(Context context) {

        customProgressDialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
        View view = View.inflate(context, R.layout.common_progress_dailog, null);
        customProgressDialog.setContentView(view);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        return customProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (customProgressDialog != null) {
            // Runs when focus is gained and when it is lost, so the animation is restarted each
            // time.
            Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.common_loading_animation);

            ImageView loadingImageView = findViewById(R.id.loading_lv);

            loadingImageView.startAnimation(hyperspaceJumpAnimation);
        }
    }


    /**
     * 设置提示文字
     *
     * @return
     */
    public CustomProgressDialog setMessage(String strMessage) {
        // Looks the text view up in the inflated layout, and returns this so the call can chain,
        // e.g. createDialog(ctx).setMessage("...").show().
        TextView tvMsg = findViewById(R.id.textView);
        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        } else {
            tvMsg.setText(R.string.com_loading_text);
        }
        return this;
    }

    public CustomProgressDialog setMessage(int messageID) {

        TextView tvMsg = findViewById(R.id.textView);
        if (tvMsg != null) {
            tvMsg.setText(messageID);
        } else {
            tvMsg.setText(R.string.com_loading_text);
        }
        return this;
    }
}
