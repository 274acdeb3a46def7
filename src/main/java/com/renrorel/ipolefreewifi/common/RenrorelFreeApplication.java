/*
 * Application subclass that keeps a process-wide handle to itself and holds state shared across
 * screens: request parameters, a request queue and the activity in front. On start it initialises
 * the local database and then the crash handler. The request parameters are built lazily from the
 * device ID until a server response replaces them through setParamUtils.
 */
package com.renrorel.ipolefreewifi.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.along.mobile.netroid.RequestQueue;
import com.renrorel.ipolefreewifi.common.db.MyDbUtils;
import com.renrorel.ipolefreewifi.common.net.ParamUtils;
import com.renrorel.ipolefreewifi.common.utils.CrashHandler;
import com.renrorel.ipolefreewifi.common.utils.SystemUtils;

public class RenrorelFreeApplication extends Application {
    private static RenrorelFreeApplication instance = null;

    /**
     * Returns the running application, which onCreate keeps in the static field; before that, a
     * plain object created on the first call.
     */
    public static RenrorelFreeApplication getInstance() {
        if (instance == null) {
            instance = new RenrorelFreeApplication();
        }
        return instance;
    }

    /**
     * Stays null until getParamUtils builds it or setParamUtils supplies one.
     */
    private ParamUtils paramUtils;

    /**
     * Not created here; it stays null until some caller hands one in through setQueue.
     */
    RequestQueue queue = null;

    /**
     * BaseActivity.onResume writes this field, so it tracks the last activity to resume.
     */
    Activity currentActivity;

    public void onCreate() {
        super.onCreate();
        // Replaces any plain object that getInstance made earlier, so later calls get the real
        // running application.
        instance = this;

        // The database is set up first, before the crash handler is installed.
        MyDbUtils dbUtils = new MyDbUtils(getApplicationContext());
        dbUtils.initDatabase();

        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());

    }

    /**
     * On first use, builds parameters from the device ID with the other three values empty; once
     * set, the context argument is ignored.
     */
    public ParamUtils getParamUtils(Context context) {
        if (paramUtils == null) {
            String deviceID = SystemUtils.getMyUUID(context);
            paramUtils = new ParamUtils(deviceID, "", "", "");

        }
        return paramUtils;
    }

    public void setParamUtils(ParamUtils paramUtils) {
        this.paramUtils = paramUtils;
    }

    public RequestQueue getQueue() {
        return queue;
    }

    public void setQueue(RequestQueue queue) {
        this.queue = queue;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }
}
