package com.renrorel.ipolefreewifi.module.login;

import android.app.Activity;

import com.renrorel.ipolefreewifi.AppTestBase;
import com.renrorel.ipolefreewifi.common.comviews.customview.InputWidget;

import java.util.Random;

import org.robolectric.shadows.ShadowToast;

/** Helpers of the account tests: fresh mobile numbers, typing into the app's input rows. */
public abstract class AccountTestBase extends AppTestBase {

    private static long nextMobile = 13000000000L + new Random().nextInt(900000000);

    protected static synchronized String newMobile() {
        return String.valueOf(nextMobile++);
    }

    protected static void type(Activity activity, int inputId, String text) {
        ((InputWidget) activity.findViewById(inputId)).getEditText().setText(text);
    }

    /** Clicks the view and waits for the toast it leads to. */
    protected static void clickForToast(Activity activity, int viewId, int toastId) {
        ShadowToast.reset();
        activity.findViewById(viewId).performClick();
        waitForToast(toastId);
    }
}
