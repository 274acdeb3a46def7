package com.renrorel.ipolefreewifi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renrorel.ipolefreewifi.common.comviews.customview.InputWidget;
import com.renrorel.ipolefreewifi.module.login.activity.LoginActivity;
import com.renrorel.ipolefreewifi.module.main.activity.MainActivity;
import com.renrorel.ipolefreewifi.module.splash.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (`mvn test -Dtest=AppStart`): starts the backend stand-in, launches the manifest's
 * LAUNCHER activity under Robolectric as on a fresh install, lets each screen run as a user would see
 * it, follows the activities it starts and writes a PNG of each screen into target/screens/.
 * On the guide pages it pages through them and taps the enter button, and on the login screen it logs
 * in with an account the stand-in holds, then opens the main screen's other tabs, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** The account the stand-in holds for the start, typed in on the login screen as a user would. */
    private static final String DEMO_MOBILE = "13800138000";
    private static final String DEMO_PASSWORD = "demo123";

    private final File screens = new File("target/screens");
    private int shot = 0;

    @Test
    public void start() throws Exception {
        BackendStandIn server = BackendStandIn.start();
        screens.mkdirs();
        try {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            while (intent != null && shot < 12) {
                Activity activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                        .setup().get();
                run(2000);
                screenshot(activity);
                if (activity instanceof SplashActivity) {
                    ViewPager pager = activity.findViewById(R.id.splash_image_viewpager);
                    for (int page = 1; page < pager.getAdapter().getCount(); page++) {
                        pager.setCurrentItem(page, false);
                        run(500);
                        screenshot(activity);
                    }
                    activity.findViewById(R.id.splash_enter_button).performClick();
                } else if (activity instanceof LoginActivity) {
                    server.addUser(DEMO_MOBILE, DEMO_PASSWORD);
                    ((InputWidget) activity.findViewById(R.id.login_account_input)).getEditText().setText(DEMO_MOBILE);
                    ((InputWidget) activity.findViewById(R.id.login_password_input)).getEditText().setText(DEMO_PASSWORD);
                    activity.findViewById(R.id.login_commit_button).performClick();
                } else if (activity instanceof MainActivity) {
                    for (int tab : new int[]{R.id.main_information_layout, R.id.main_setting_layout}) {
                        activity.findViewById(tab).performClick();
                        run(1000);
                        screenshot(activity);
                    }
                }
                intent = waitForNextActivity();
            }
        } finally {
            server.stop();
        }
    }

    /** Lets the main looper and the app's own threads run for the given time. */
    private void run(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private Intent waitForNextActivity() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            run(100);
        }
        return null;
    }

    private void screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String name = String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName());
        try (FileOutputStream out = new FileOutputStream(new File(screens, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + new File(screens, name));
    }
}
