/*
 * Turns a button into a countdown that blocks re-sending for a fixed time. Clicks are passed on to
 * a listener that the caller registers, and the caller starts the countdown with openTimer. Each
 * second, a java.util.Timer decrements currentTime on its own thread and posts a message to a
 * Handler, which updates the text, color and enabled state. On detach, the countdown's start time
 * is saved in preferences under "buttonTime" plus openType, and on attach it is read back to
 * resume the remaining seconds. For the key to match on attach, setOpenType must be called before
 * attach, otherwise the key ends in "null".
 */
package com.renrorel.ipolefreewifi.common.comviews.customview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.common.utils.AppPackageUtils;
import com.renrorel.ipolefreewifi.common.utils.MyLogUtil;
import com.renrorel.ipolefreewifi.common.utils.SPUtils;

import java.util.Timer;
import java.util.TimerTask;

public class TimerButton extends Button implements View.OnClickListener {
    /**
     * Both timer fields are created by openTimer and nulled by cancelTimer, so null means no
     * countdown is running.
     */
    private Timer timer;
    private TimerTask timerTask;

    //默认时间为一分钟
    private long timekeeping;
    //倒计时的计时  60 倒到 1
    private long currentTime;

    /**
     * The caller's listener is kept here because the button registers itself as the real click
     * listener.
     */
    private OnClickListener myOnclickListener;

    /**
     * Message codes the timer task sends to the handler: one for each tick and one for the end.
     */
    public final int TIMING_TAG = 0x00000000;
    public final int END_TAG = 0x00000001;
    private String normalText;
    private String timeText;
    private String resendText;
    private String openType;
    private long time;
    /**
     * A Handler created without a Looper is bound to the constructing thread's Looper, so these
     * view changes run there and not on the timer thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIMING_TAG:
                    setEnabled(false);
                    setTextColor(Color.GRAY);
                    setText(currentTime + timeText);

                    break;
                case END_TAG:
                    setEnabled(true);
                    setText(resendText);
                    setTextColor(Color.argb(255, 22, 154, 255));
                    // Restores the full count so the next openTimer starts from the beginning
                    // again.
                    currentTime = timekeeping;
                    cancelTimer();
                    break;

            }
        }
    };

    public TimerButton(Context context) {
        this(context, null, 0);
    }

    public TimerButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalText = getResources().getString(R.string.getCode_normal_button);
        timeText = getResources().getString(R.string.getCode_time_button);
        resendText = getResources().getString(R.string.getCode_resend_button);

        // With a first tick at zero delay, 61 shows 60 at once and 1 on the 60th tick, and the
        // 61st tick reaches 0 and sends END_TAG.
        timekeeping = 61l;//60 倒到1
        currentTime = timekeeping;
        time = (timekeeping - 1) * 1000;

        // Overwrites the value computed above. time is the countdown length in milliseconds, 60000
        // by default; created in code, there are no attributes and the value above stays.
        if (attrs != null) {
            time = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "setTime", 60000);
        }
        setBackgroundResource(R.drawable.common_inputframe_shape);

        if (AppPackageUtils.currentVersionIsShow(context)) {
            // Shortens the count to 11, shown as 10 down to 1. time is not changed here.
            timekeeping = 11;
            currentTime = timekeeping;
        }
        // Registers the button itself with the framework, since the override passes only a
        // TimerButton to super.
        setOnClickListener(this);
    }


    /***
     * 开始计时的方法
     */
    public void openTimer() {
        // A countdown already running is replaced, not left ticking.
        cancelTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            public void run() {
                // currentTime is written here on the timer thread and read by the handler on its
                // Looper thread.
                currentTime--;
                Log.i("111111111111111111", currentTime + "");
                if (currentTime > 0) {
                    handler.sendEmptyMessage(TIMING_TAG);
                } else {
                    handler.sendEmptyMessage(END_TAG);
                }
            }
        };

        // Runs the first tick immediately and then one every 1000 ms.
        timer.schedule(timerTask, 0, 1 * 1000);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        if (l instanceof TimerButton) {
            super.setOnClickListener(l);
        } else {
            myOnclickListener = l;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicking only forwards the event. The countdown starts only when the caller calls
        // openTimer.
        if (myOnclickListener != null) {
            myOnclickListener.onClick(v);
        }
    }

    /**
     * 方法：取消timer，和timerTask
     */
    private void cancelTimer() {
        // Calling this when no countdown is running does nothing, because both fields are null.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 方法：view视图挂载在窗口上时回调此方法
     * 用户的退出页面后返回 可以获取倒计时 时间进行计算
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The stored value is the countdown's start time in epoch milliseconds, and 0 means
        // nothing is pending.
        long timeForGet = SPUtils.getFromLongCommonSP(
                getContext(), "buttonTime" + openType, 0L);
        if (timeForGet != 0) {
            // Remaining seconds are (time − elapsed ms) / 1000, truncated. For example, time 60000
            // with 15000 ms elapsed gives 45, and the immediate first tick then shows 44.
            currentTime = (time - (System.currentTimeMillis()
                    - timeForGet)) / 1000;
            MyLogUtil.sysout(currentTime + "");
            // Resumes only when 2 to 59 seconds remain. Otherwise the full count is restored and
            // the button stays as laid out.
            if (1L < currentTime && currentTime < 60) {
                openTimer();
            } else {
                currentTime = timekeeping;
            }
        }
    }

    /**
     * 方法：view从窗口剥离时回调此方法
     * 用户退出页面时保存时间
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stores 0 when the count is at 0, at time/1000 or at the full count. Otherwise it stores
        // a start time computed back from now: with time 60000 and 45 seconds left, it stores now
        // − 15000, which onAttachedToWindow turns into 45 minus the time spent away.
        if (currentTime == 0l || currentTime == time / 1000 ||
                currentTime == timekeeping) {
            SPUtils.putLongToCommonSP(getContext(), "buttonTime" + openType, 0L);
        } else {
            SPUtils.putLongToCommonSP(getContext(), "buttonTime" + openType,
                    System.currentTimeMillis() - (time - (currentTime * 1000)));
        }
        // Stops the task so it no longer posts ticks after the view is detached.
        cancelTimer();
    }

    /**
     * 方法：对外提供 倒计时重置的方法
     */
    public void timerReset() {
        cancelTimer();
        setEnabled(true);
        setText(normalText);
        setTextColor(Color.argb(255, 22, 154, 255));
        currentTime = timekeeping;
    }

    public long getTimekeeping() {
        return timekeeping;
    }

    /**
     * Changes only the count used on later resets. It does not change the countdown in progress.
     */
    public void setTimekeeping(long timekeeping) {
        this.timekeeping = timekeeping;
    }

    /**
     * Suffix of the preference key, so buttons with different types save their countdowns
     * separately.
     */
    public void setOpenType(String openType) {
        this.openType = openType;
    }
}
