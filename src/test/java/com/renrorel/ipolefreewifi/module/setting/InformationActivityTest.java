/*
 * Checks that InformationActivity takes its page and title from the informationType extra, "1" for
 * the product page and "2" for the clause. It also checks that its WebView, the first child of
 * information_webview_layout, follows the activity lifecycle. The open helper builds the activity
 * through a controller so the test can drive pause, resume and destroy.
 */
package com.renrorel.ipolefreewifi.module.setting;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.renrorel.ipolefreewifi.AppTestBase;
import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.module.setting.activity.InformationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InformationActivityTest extends AppTestBase {

    private static ActivityController<InformationActivity> open(String type) {
        return Robolectric.buildActivity(InformationActivity.class,
                new Intent(app(), InformationActivity.class).putExtra("informationType", type)).setup();
    }

    private static WebView webView(InformationActivity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(R.id.information_webview_layout)).getChildAt(0);
    }

    private static String title(InformationActivity activity) {
        return ((TextView) activity.findViewById(R.id.topbar_center_title)).getText().toString();
    }

    @Test
    public void pagesLoadTheirAssetAndWebViewFollowsTheActivity() throws Exception {
        InformationActivity clause = open("2").get();
        assertEquals("file:///android_asset/clause.html", shadowOf(webView(clause)).getLastLoadedUrl());
        assertEquals(app().getString(R.string.clause_title_text), title(clause));

        ActivityController<InformationActivity> controller = open("1");
        InformationActivity product = controller.get();
        WebView webView = webView(product);
        assertEquals("file:///android_asset/aboutproduct.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(app().getString(R.string.about_about_text), title(product));
        // Opening each asset fails if the file is absent, so these calls show the loaded URLs
        // point at real pages.
        app().getAssets().open("aboutproduct.html").close();
        app().getAssets().open("clause.html").close();

        // Pausing hides the WebView and resuming shows it again.
        controller.pause();
        assertEquals(View.GONE, webView.getVisibility());
        controller.resume();
        assertEquals(View.VISIBLE, webView.getVisibility());
        // On destroy the WebView is destroyed and removed from its parent.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(webView).wasDestroyCalled());
        assertEquals(null, webView.getParent());
    }
}
