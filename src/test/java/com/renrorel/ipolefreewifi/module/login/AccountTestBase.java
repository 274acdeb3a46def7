package com.renrorel.ipolefreewifi.module.login;

import android.app.Activity;

import com.renrorel.ipolefreewifi.AppTestBase;
import com.renrorel.ipolefreewifi.common.comviews.customview.InputWidget;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.util.Random;

import org.robolectric.shadows.ShadowToast;

/** Helpers of the account tests: fresh mobile numbers, typing into the app's input rows, a run without the server. */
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

    /** Runs the action with the proxy pointed at a closed port, as when the server cannot be reached. */
    protected static void withoutServer(Runnable action) {
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try {
            action.run();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}
