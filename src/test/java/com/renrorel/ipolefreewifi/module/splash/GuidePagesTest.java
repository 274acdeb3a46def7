/*
 * Tests the first-run screens. Starting the welcome screen opens the guide pages after at least
 * 2000 ms of uptime and finishes the welcome screen. The guide pager has three pages and one dot
 * per page. A red dot's left margin grows with each page, and the enter button shows on the last
 * page only. Clicking it opens login and finishes the guide, and a later welcome start also leads
 * to login.
 */
package com.renrorel.ipolefreewifi.module.splash;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renrorel.ipolefreewifi.AppTestBase;
import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.module.login.activity.LoginActivity;
import com.renrorel.ipolefreewifi.module.splash.activity.SplashActivity;
import com.renrorel.ipolefreewifi.module.welcome.WelcomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GuidePagesTest extends AppTestBase {

    @Test
    public void freshInstallShowsWelcomeThenGuidePagesAfterDelay() {
        long before = SystemClock.uptimeMillis();
        WelcomeActivity welcome = start(WelcomeActivity.class);

        // The welcome screen must have inflated a content view right away, before any delay
        // passes.
        assertNotNull(((ViewGroup) welcome.findViewById(android.R.id.content)).getChildAt(0));
        waitForStarted(SplashActivity.class);
        assertTrue("waited the welcome delay", SystemClock.uptimeMillis() - before >= 2000);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void pagingMovesRedDotAndEnterOpensLoginOnce() {
        SplashActivity splash = start(SplashActivity.class);
        ViewPager pager = splash.findViewById(R.id.splash_image_viewpager);
        LinearLayout dots = splash.findViewById(R.id.splash_point_layout);
        View redDot = splash.findViewById(R.id.splash_redPoint_image);
        View enter = splash.findViewById(R.id.splash_enter_button);
        // Runs queued main-looper tasks so that posted setup finishes before the adapter, dots and
        // margins are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        // Starting at -1 lets page 0's margin, 0 or more, pass the first check; each later page
        // must then have a strictly larger margin.
        int lastMargin = -1;
        for (int page = 0; page < 3; page++) {
            // Passing false turns off smooth scrolling so the page changes at once; the idle that
            // follows lets the page listener move the red dot.
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            int margin = ((RelativeLayout.LayoutParams) redDot.getLayoutParams()).leftMargin;
            assertTrue("red dot moves right", margin > lastMargin);
            lastMargin = margin;
            // Enter is VISIBLE on page index 2 only and GONE on pages 0 and 1.
            assertEquals(page == 2 ? View.VISIBLE : View.GONE, enter.getVisibility());
        }

        enter.performClick();
        waitForStarted(LoginActivity.class);
        assertTrue(splash.isFinishing());

        // Once the guide has been entered, starting the welcome screen again leads to login.
        start(WelcomeActivity.class);
        waitForStarted(LoginActivity.class);
    }
}
