/*
 * Reports connectivity changes to one static listener as a pair of states: the state remembered
 * from the last check and the state read now. startNetListener stores the listener and seeds the
 * remembered state, and each broadcast compares against that state and then refreshes it.
 */
package com.renrorel.ipolefreewifi.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.renrorel.ipolefreewifi.common.utils.NetStateUtils;

/**
 * 监听网络变化
 */
public class NetChangeReceiver extends BroadcastReceiver{
    private static NetChangedListener netChangedListener;
    /**
     * Last value from NetStateUtils.netDetailState; it stays 0 until startNetListener or a
     * broadcast sets it.
     */
    private static int netState = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (netChangedListener != null) {
                // The first argument is the stored earlier state and the second is the one just
                // read.
                netChangedListener.netChangedState(netState, NetStateUtils.netDetailState(context));
            }
        }
        // Refreshed on every broadcast, whatever its action, so the next change is compared
        // against this one.
        netState = NetStateUtils.netDetailState(context);
    }

    /**
     * 初始化监听网络变化
     */
    public static void startNetListener(Context context, NetChangedListener netListener) {
        // Only the first non-null listener is kept, but every call still reseeds netState.
        if (netChangedListener == null) {
            netChangedListener = netListener;
        }
        netState = NetStateUtils.netDetailState(context);
    }

    public interface NetChangedListener {
        void netChangedState(int nowNet, int nextNet);
    }

}
