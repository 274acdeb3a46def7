package com.renrorel.ipolefreewifi.common.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewUtils {

    /**
     * Creates a WebView with JavaScript on, fills the layout with it and returns it.
     *
     * @param supportZoom whether the page can be zoomed
     * @param client      handles page events; null uses a plain WebViewClient, which keeps every
     *                    link inside the WebView
     */
    public static WebView startWebView(Context context, boolean supportZoom, WebViewClient client, ViewGroup layout) {
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(supportZoom);
        webView.getSettings().setBuiltInZoomControls(supportZoom);
        webView.setWebViewClient(client != null ? client : new WebViewClient());
        layout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return webView;
    }

    /**
     * Takes the WebView out of its layout and releases it; null is ignored.
     */
    public static void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }
}
