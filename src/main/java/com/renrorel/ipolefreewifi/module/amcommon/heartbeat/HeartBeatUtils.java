package com.renrorel.ipolefreewifi.module.amcommon.heartbeat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.renrorel.ipolefreewifi.common.Consts;

public class HeartBeatUtils {

    private static final String heartAction = "HEART_BEAT_START";
    private static HeartBeatReceiver receiver;

    @SuppressWarnings("deprecation")
    public static void startSendHeart(Context context, String mobile) {
        registReceiver(context);
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent();
        intent.putExtra("mobile", mobile);
        intent.setAction(heartAction);
        // With request code 0 and FLAG_UPDATE_CURRENT, a later call reuses the same pending intent
        // with new extras. setRepeating then replaces the earlier alarm, so the newest mobile
        // number is sent.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // heartBeatTime is in seconds and is multiplied by 1000 for the alarm's millisecond
        // interval; for example, 60 gives 60000.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), Consts.heartBeatTime * 1000, pendingIntent);
    }

    private static void registReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(heartAction);
        receiver = new HeartBeatReceiver();
        context.registerReceiver(receiver, filter);
    }

    public static void unRegistReceiver(Context context) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
        receiver = null;
    }
}
