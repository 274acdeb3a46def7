/*
 * Shares one BackendStandIn, created on first use, through a static field and never stops it.
 * Before each test, freshStart resets the app's static singletons through reflection and turns
 * portal mode back on. The helpers drive the main looper while waiting for conditions, start
 * activities through Robolectric controllers, consume the queue of started intents, and check
 * toasts. withoutServer and exits each swap a process-wide setting (the proxy port, the security
 * manager) and restore it in a finally block.
 */
package com.renrorel.ipolefreewifi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.renrorel.ipolefreewifi.common.comviews.customview.InputWidget;
import com.renrorel.ipolefreewifi.common.comviews.dialog.DialogUtil;
import com.renrorel.ipolefreewifi.common.net.VolleyUtil;
import com.renrorel.ipolefreewifi.common.receiver.NetChangeReceiver;
import com.renrorel.ipolefreewifi.common.utils.AppExitUtils;
import com.renrorel.ipolefreewifi.common.utils.MyToastUtil;
import com.renrorel.ipolefreewifi.common.utils.RecordUtils;
import com.renrorel.ipolefreewifi.module.amcommon.heartbeat.HeartBeatReceiver;
import com.renrorel.ipolefreewifi.module.amcommon.heartbeat.HeartBeatUtils;
import com.renrorel.ipolefreewifi.module.login.activity.LoginActivity;
import com.renrorel.ipolefreewifi.module.main.activity.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.security.Permission;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against one backend stand-in (reached through the proxy settings),
 * with the app's static state cleared before each test, as on a fresh start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static BackendStandIn server;

    @BeforeClass
    public static void startServer() {
        // Starts the server only while the field is still null, so every class that sees this
        // static reuses the one instance.
        if (server == null) {
            server = BackendStandIn.start();
        }
    }

    @Before
    public void freshStart() throws Exception {
        // Private fields are reset by name, so renaming any of them in the app makes this throw
        // NoSuchFieldException.
        setStatic(VolleyUtil.class, "requestQueue", null);
        setStatic(NetChangeReceiver.class, "netChangedListener", null);
        setStatic(MyToastUtil.class, "toast", null);
        setStatic(DialogUtil.class, "isShow", false);
        setStatic(AppExitUtils.class, "exitTime", 0L);
        setStatic(HeartBeatUtils.class, "receiver", null);
        HeartBeatReceiver.fishingFlag = false;
        MainActivity.mainFragment = null;
        // The timer is cancelled before the time is zeroed, so a running tick does not overwrite
        // the reset.
        RecordUtils.cancelTimer();
        RecordUtils.setTime(0);
        // Resetting portal mode for each test stops a test that turns it off from affecting the
        // ones after it.
        server.setPortal(true);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /** Runs the main looper (and lets the app's worker threads answer) until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Each round advances the main looper by 20 ms of virtual time, checks the condition, then
        // sleeps 20 ms of real time so worker threads can answer. After 15 s, a final recheck
        // fails with the description in the message.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, postCreate and resume and makes it
        // visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** Waits for the app to start an activity of the given class and returns its intent. */
    protected static Intent waitForStarted(Class<? extends Activity> type) {
        // A one-element array carries the match out of the lambda.
        Intent[] found = new Intent[1];
        waitFor(type.getSimpleName() + " started", () -> {
            Intent next;
            // Drains the started-activity queue. Intents for other classes are consumed and
            // dropped, so a later call will not see them.
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    protected static void waitForToast(int textId) {
        String text = app().getString(textId);
        waitFor("toast " + text, () -> {
            // Only the most recent toast is compared, so a matching toast that a newer one
            // replaced does not count.
            Toast toast = ShadowToast.getLatestToast();
            return toast != null && text.equals(ShadowToast.getTextOfLatestToast());
        });
    }

    /** Adds the user to the stand-in, logs in through LoginActivity and returns the MainActivity it opens. */
    protected static MainActivity logIn(String mobile, String password) {
        // The account is added to the server first, so the login request is accepted.
        server.addUser(mobile, password);
        LoginActivity login = start(LoginActivity.class);
        ((InputWidget) login.findViewById(R.id.login_account_input)).getEditText().setText(mobile);
        ((InputWidget) login.findViewById(R.id.login_password_input)).getEditText().setText(password);
        login.findViewById(R.id.login_commit_button).performClick();
        // Clicking only queues an intent; the MainActivity is built from that intent so it
        // receives its extras.
        return start(MainActivity.class, waitForStarted(MainActivity.class));
    }

    /** Runs the action with the proxy pointed at a closed port, as when the server cannot be reached. */
    protected static void withoutServer(Runnable action) {
        String port = System.getProperty("http.proxyPort");
        // Binds an ephemeral port and closes the socket at once, leaving a port nothing listens
        // on, so proxied requests are refused. The previous value is restored in finally.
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

    /** Runs the action with System.exit refused, and tells whether the app asked to exit. */
    protected static boolean exits(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        // This manager allows every permission except exit, which it turns into a
        // SecurityException. Any SecurityException that escapes the action is counted as a request
        // to exit.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            return false;
        } catch (SecurityException e) {
            return true;
        } finally {
            // The previous manager is put back even when the action throws something else.
            System.setSecurityManager(before);
        }
    }
}
