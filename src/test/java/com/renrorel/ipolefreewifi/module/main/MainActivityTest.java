/*
 * Checks the main screen's bottom tabs, the portal page's back handling, the two-press exit and
 * the app's activity tracking under Robolectric. The helper shown idles the main looper before it
 * looks up the fragment in main_fragment_linear, so each assertion sees the fragment after its
 * transaction has run. assertSelected walks the TABS table to check that only the chosen tab uses
 * its selected icon and color. The exit and tracking tests read static state of AppExitUtils and
 * the application queue through reflection.
 */
package com.renrorel.ipolefreewifi.module.main;

import android.app.Fragment;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrorel.ipolefreewifi.AppTestBase;
import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.common.RenrorelFreeApplication;
import com.renrorel.ipolefreewifi.common.utils.AppExitUtils;
import com.renrorel.ipolefreewifi.module.login.activity.LoginActivity;
import com.renrorel.ipolefreewifi.module.main.activity.MainActivity;
import com.renrorel.ipolefreewifi.module.main.fragment.GovermentFragment;
import com.renrorel.ipolefreewifi.module.main.fragment.MainFragment;
import com.renrorel.ipolefreewifi.module.main.fragment.UsingRecordFragment;
import com.renrorel.ipolefreewifi.module.setting.fragment.SettingFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.ExecutorService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    /**
     * One row per bottom tab, in index order information 0, main 1, setting 2, holding the image
     * id, label id, selected icon and unselected icon.
     */
    private static final int[][] TABS = {
            {R.id.main_information_image, R.id.main_information_textView, R.mipmap.setup_bluefiles, R.mipmap.setup_files},
            {R.id.main_main_image, R.id.main_main_textView, R.mipmap.setup_bluehome, R.mipmap.setup_home},
            {R.id.main_setting_image, R.id.main_setting_textView, R.mipmap.setup_gear, R.mipmap.setup_blackgear}};

    private static Fragment shown(MainActivity activity) {
        // Fragment transactions run later on the main looper; without idling, the lookup could
        // still return the previous fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(R.id.main_fragment_linear);
    }

    private static void assertSelected(MainActivity activity, int selected) {
        for (int i = 0; i < TABS.length; i++) {
            ImageView image = activity.findViewById(TABS[i][0]);
            TextView text = activity.findViewById(TABS[i][1]);
            // The selected row uses column 2 and the others column 3; with selected 2, the setting
            // row must show setup_gear while the other rows show setup_files and setup_home.
            assertEquals(TABS[i][i == selected ? 2 : 3], shadowOf(image.getDrawable()).getCreatedFromResId());
            assertEquals(activity.getColor(i == selected ? R.color.main_bottom_text_select : R.color.main_bottom_text_unSelect),
                    text.getCurrentTextColor());
        }
    }

    @Test
    public void tabsSwitchTheFragmentAndMarkTheSelectedTab() {
        MainActivity activity = start(MainActivity.class);
        assertTrue(shown(activity) instanceof MainFragment);

        activity.findViewById(R.id.main_information_layout).performClick();
        assertTrue(shown(activity) instanceof UsingRecordFragment);
        assertSelected(activity, 0);

        activity.findViewById(R.id.main_setting_layout).performClick();
        assertTrue(shown(activity) instanceof SettingFragment);
        assertSelected(activity, 2);

        activity.findViewById(R.id.main_main_layout).performClick();
        // Home reuses the single static fragment instance instead of creating a new one.
        assertSame(MainActivity.mainFragment, shown(activity));
        assertSelected(activity, 1);
    }

    @Test
    public void portalPageGoesBackInItsHistoryThenHome() {
        MainActivity activity = start(MainActivity.class);
        // The home image opens the portal page, whose WebView is the first child of its layout.
        activity.findViewById(R.id.main_home_image).performClick();
        assertTrue(shown(activity) instanceof GovermentFragment);
        WebView web = (WebView) ((ViewGroup) activity.findViewById(R.id.goverment_webview_layout)).getChildAt(0);
        assertEquals("http://portal.example", shadowOf(web).getLastLoadedUrl());

        // Two history entries let the first back press go back one page inside the WebView while
        // the fragment stays.
        shadowOf(web).pushEntryToHistory("http://portal.example");
        shadowOf(web).pushEntryToHistory("http://portal.example/news");
        activity.findViewById(R.id.topbar_left_image).performClick();
        assertEquals("http://portal.example", web.getUrl());
        assertTrue(shown(activity) instanceof GovermentFragment);
        // With no page left to go back to, the same button returns to the home fragment.
        activity.findViewById(R.id.topbar_left_image).performClick();
        assertSame(MainActivity.mainFragment, shown(activity));

        activity.findViewById(R.id.main_home_image).performClick();
        assertTrue(shown(activity) instanceof GovermentFragment);
        // The system back key also leads home from the portal.
        activity.onBackPressed();
        assertSame(MainActivity.mainFragment, shown(activity));
    }

    @Test
    public void secondBackWithinTwoSecondsFinishesEveryActivityAndStopsTheQueue() throws Exception {
        // Two activities are live, so the exit must finish both and not just the one in front.
        LoginActivity login = start(LoginActivity.class);
        MainActivity main = start(MainActivity.class);
        // The first press only shows the exit toast.
        assertFalse(exits(main::onBackPressed));
        waitForToast(R.string.com_exit_app_toast_text);

        // Moving the last press 2.5 s into the past puts it outside the two-second window, so the
        // next press counts as a first press again.
        setStatic(AppExitUtils.class, "exitTime", System.currentTimeMillis() - 2500);
        // Clearing old toasts makes the wait below see the newly shown one.
        ShadowToast.reset();
        assertFalse(exits(main::onBackPressed));
        waitForToast(R.string.com_exit_app_toast_text);
        assertFalse(login.isFinishing() || main.isFinishing());

        // This press falls within two seconds of the previous one, so it exits.
        assertTrue(exits(main::onBackPressed));
        assertTrue(login.isFinishing() && main.isFinishing());
        Object queue = RenrorelFreeApplication.getInstance().getQueue();
        // The executor sits in a private field named workers, which is reached by reflection to
        // check that it was shut down.
        java.lang.reflect.Field workers = queue.getClass().getDeclaredField("workers");
        workers.setAccessible(true);
        assertTrue(((ExecutorService) workers.get(queue)).isShutdown());
    }

    @Test
    public void theRunningAppTracksTheCurrentAndTheLiveActivities() throws Exception {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        // Setting up the activity makes it the application's current one and adds it to the static
        // tracked list; destroying it removes it again.
        assertSame(login.get(), ((RenrorelFreeApplication) app()).getCurrentActivity());
        List<?> tracked = (List<?>) getStatic(AppExitUtils.class, "activityManageList");
        assertTrue(tracked.contains(login.get()));
        login.pause().stop().destroy();
        assertFalse(tracked.contains(login.get()));
    }
}
