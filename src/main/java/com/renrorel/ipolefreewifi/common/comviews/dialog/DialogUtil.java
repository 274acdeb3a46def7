/*
 * Gathers the app's ready-made dialogs: loading dialogs built on CustomProgressDialog, an about
 * box listing version details, a forced choice shown when the account is signed in elsewhere, and
 * the update flow. The update flow starts in showVersionSelectDialog, which asks the user and then
 * hands the first result's download URL to showProgressDialog. That method queues the download
 * through LoadFileUtils, feeds its progress bar from the download callbacks and opens the saved
 * file on success. The static isShow flag is shared by every showDialog call, so only one account
 * dialog appears at a time.
 */
package com.renrorel.ipolefreewifi.common.comviews.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.along.mobile.netroid.Listener;
import com.along.mobile.netroid.NetroidError;
import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.common.RenrorelFreeApplication;
import com.renrorel.ipolefreewifi.common.base.BaseResponse;
import com.renrorel.ipolefreewifi.common.net.LoadFileUtils;
import com.renrorel.ipolefreewifi.common.utils.AppExitUtils;
import com.renrorel.ipolefreewifi.common.utils.AppPackageUtils;
import com.renrorel.ipolefreewifi.common.utils.FileUtils;
import com.renrorel.ipolefreewifi.common.utils.MyExceptionUtils;
import com.renrorel.ipolefreewifi.common.utils.MyToastUtil;
import com.renrorel.ipolefreewifi.common.utils.StorageUtils;
import com.renrorel.ipolefreewifi.module.amcommon.verificationcode.GetCodeActivity;
import com.renrorel.ipolefreewifi.module.setting.entity.UserNewVersionEntity;

import java.text.DecimalFormat;

public class DialogUtil {

    /**
     * Pattern "0" formats with no decimal places and no grouping, so the percentage string parses
     * straight back to an int.
     */
    public static final DecimalFormat DECIMAL_POINT = new DecimalFormat("0");

    /**
     * True while the account dialog is on screen or while one of its buttons is running;
     * showDialog skips showing when it is set.
     */
    public static boolean isShow = false;

    /**
     * Builds and configures the dialog but leaves showing it to the caller.
     */
    public static CustomProgressDialog startProgressDialog(final Context context, final String msgStr) {
        CustomProgressDialog progressDialog = CustomProgressDialog.createDialog(context);
        progressDialog.setMessage(msgStr);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    public static CustomProgressDialog showLoadingDialog(final Context context) {
        CustomProgressDialog progressDialog = CustomProgressDialog.createDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Unlike the one-argument version, this dialog can be dismissed by touching outside it.
     */
    public static CustomProgressDialog showLoadingDialog(final Context context, int message) {
        CustomProgressDialog progressDialog = CustomProgressDialog.createDialog(context);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setMessage(message);
        progressDialog.show();
        return progressDialog;
    }

    public static void hideLoadingDialog(final CustomProgressDialog progressDialog) {
        // The argument is checked through MyExceptionUtils.notNull first; only a dialog that is
        // still showing is dismissed, so a second hide call does nothing.
        CustomProgressDialog progressDialogT = MyExceptionUtils.notNull(progressDialog, "progressDialog");
        if (progressDialogT.isShowing()) {
            progressDialogT.dismiss();
        }
    }

    public static void showVersionDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = View.inflate(activity, R.layout.dialog_version, null);
        TextView dialog_dev_textview = view.findViewById(R.id.dialog_dev_textview);
        // The text comes from showText as four label and value lines: version name, server
        // version, market and version type.
        dialog_dev_textview.setText(showText(activity));
        builder.setView(view);
        builder.setPositiveButton(R.string.dialog_true_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public static void showDialog(final Activity activity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.account_is_login_on_other);
        builder.setTitle(R.string.account_safe_tip);
        builder.setPositiveButton(R.string.account_relogin, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stays true while the action runs, so a showDialog call made meanwhile does not
                // open a second copy, and is then cleared.
                isShow = true;
                AppExitUtils.reLogin(activity);
                isShow = false;
            }
        });
        builder.setNeutralButton(R.string.account_change_pwd, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isShow = true;
                Intent codeIntent = new Intent(activity, GetCodeActivity.class);
                codeIntent.putExtra("openType", "3"); //type参数，3、更改密码
                // The title extra is a string resource id (an int), not the text itself.
                codeIntent.putExtra("title", R.string.getCode_top_pwdChange_title);
                activity.startActivity(codeIntent);

                AppExitUtils.exitWithNoToast(activity, false);
                isShow = false;
            }
        });
        builder.setNegativeButton(R.string.account_exit_app, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isShow = true;
                AppExitUtils.exitWithNoToast(activity, true);
                isShow = false;
            }
        });
        // Closed with the back button: none of the buttons above ran.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isShow = false;
            }
        });
        builder.create();
        // isShow is set only after show(), so a later call made while the dialog is visible
        // returns without showing another.
        if (!isShow) {
            builder.show();
            isShow = true;
        }
    }

    public static void showProgressDialog(final Context context, final String url, final String fileName) {
        final ProgressDialog m_pDialog = new ProgressDialog(context);
        m_pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        m_pDialog.setTitle(R.string.about_checkVersion_text);
        m_pDialog.setMessage(context.getString(R.string.about_loading_text));
        m_pDialog.setIndeterminate(false);
        // Progress starts at 100 until the first onProgressChange callback replaces it with the
        // real percentage; ProgressDialog's default maximum is 100.
        m_pDialog.setProgress(100);
        m_pDialog.setCancelable(false);
        // The relative url is appended to the server base, and the file is saved under the app's
        // SD-card root with fileName appended directly.
        LoadFileUtils.loadSDCardFileWithProgress(context, fileName, "http://mobile.example/ssmi" + url, new Listener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                m_pDialog.dismiss();

                // This is the same path the download was written to, since
                // loadSDCardFileWithProgress also joins the root path and fileName with no
                // separator.
                FileUtils.openFile(context, StorageUtils.getAppSDCardRootPath(context) + fileName);
            }

            @Override
            public void onError(NetroidError netroidError) {
                MyToastUtil.showFastToast(context, R.string.about_loadingError_text);
                m_pDialog.dismiss();
            }

            @Override
            public void onProgressChange(long fileSize, long downloadedSize) {

                // Turns bytes into a whole percentage: 512 of 2048 bytes gives 0.25 × 100 = 25.0,
                // which is formatted to "25" and parsed to 25.
                m_pDialog.setProgress(Integer.parseInt(DECIMAL_POINT.format(downloadedSize * 1.0f / fileSize * 100)));
            }
        });

        // Shown after the download is queued; the dialog cannot be cancelled, so it closes only
        // from onSuccess or onError.
        m_pDialog.show();
    }

    public static void showVersionSelectDialog(final BaseResponse<UserNewVersionEntity> checkVersionEntityBaseResponse, final boolean isHasNewVersion) {
        // Uses the activity the application reports as current, not a passed-in context.
        final Activity activity = RenrorelFreeApplication.getInstance().getCurrentActivity();
        if (isHasNewVersion) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.about_checkVersion_text);
            // Only the first entry of the result list is read, both here for the message and below
            // for the download URL.
            builder.setMessage(checkVersionEntityBaseResponse.getResultlist().get(0).getMsg());
            builder.setPositiveButton(R.string.about_update_text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    // The saved file is named renroRelCity- plus a number from 0 to 99; e.g.
                    // Math.random() returning 0.734 gives 73 and "renroRelCity-73.apk".
                    showProgressDialog(activity, checkVersionEntityBaseResponse.getResultlist().get(0).getUrl(), "renroRelCity-" + (int) (Math.random() * 100) + ".apk");
                }
            });
            builder.setNeutralButton(R.string.about_cancle_text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();
        } else {
            // With no update, feedback is given only when the current screen's class is named
            // AboutActivity; on any other screen the check stays silent.
            if ("AboutActivity".equals(activity.getClass().getSimpleName())) {
                MyToastUtil.showFastToast(activity, R.string.about_noNewVersion_text);
            }
        }
    }

    /**
     * Each label comes from string resources and each value from AppPackageUtils; they are joined
     * with newlines, with none after the last.
     */
    private static String showText(Activity activity) {
        return activity.getResources().getString(R.string.about_version_dialog) + AppPackageUtils.getVersionName(activity) + "\n"
                + activity.getResources().getString(R.string.about_serversion_dailog) + AppPackageUtils.getServerVersion(activity) + "\n"
                + activity.getResources().getString(R.string.about_appMarket_dailog) + AppPackageUtils.getAppMarket(activity) + "\n"
                + activity.getResources().getString(R.string.about_appVersionType_dailog) + AppPackageUtils.getAppVersionType(activity);
    }
}
