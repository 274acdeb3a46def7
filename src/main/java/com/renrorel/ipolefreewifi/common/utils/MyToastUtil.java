/*
 * Shows short toasts, either as a new toast on each call or through one shared toast. The
 * showToast overloads create a new toast on the caller's thread. The showFastToast overloads post
 * to the UI thread through ThreadUtils and reuse the static toast, only replacing its text, so
 * rapid calls update one message instead of queueing several.
 */
package com.renrorel.ipolefreewifi.common.utils;

import android.content.Context;
import android.widget.Toast;

public class MyToastUtil {

    /**
     * Shared by both showFastToast overloads and created lazily on the first call, so only the
     * context passed on that first call is used to build it.
     */
    private static Toast toast;

    public static void showToast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int textID) {
        Toast.makeText(context, textID, Toast.LENGTH_SHORT).show();
    }

    public static void showFastToast(final Context context, final CharSequence text) {
        ThreadUtils.runUIThread(new Runnable() {
            @Override
            public void run() {
                if(toast == null){
                    toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
                }else{
                    toast.setText(text);
                }
                toast.show();
            }
        });
    }
    public static void showFastToast(final Context context, final int textID) {
        ThreadUtils.runUIThread(new Runnable() {
            @Override
            public void run() {
                if(toast == null){
                    toast = Toast.makeText(context, textID, Toast.LENGTH_SHORT);
                }else{
                    toast.setText(textID);
                }
                toast.show();
            }
        });
    }
}
