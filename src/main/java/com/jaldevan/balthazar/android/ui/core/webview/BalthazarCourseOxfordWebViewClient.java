/*
 * WebView client for course pages. When a custom-scheme link carries the Oxford page action, it
 * tells its listener that the banner was clicked. It then passes every URL to the base client for
 * the usual handling and return value.
 */
package com.jaldevan.balthazar.android.ui.core.webview;

import android.webkit.WebView;

public class BalthazarCourseOxfordWebViewClient extends BalthazarWebViewClient {

    private static final String OPEN_OXFORD_PATH = "openOxfordPage";

    public interface OxfordWebViewClientListener extends BalthazarWebViewClient.WebViewClientListener {

        void onOxfordBannerClicked();
    }

    public BalthazarCourseOxfordWebViewClient(OxfordWebViewClientListener webViewClientListener) {
        super(webViewClientListener);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        if (url.startsWith(NOMAD_EDUCATION_SCHEME)) {

            String action = url.substring(NOMAD_EDUCATION_SCHEME.length());

            // The cast is sound because the constructor accepts only an
            // OxfordWebViewClientListener; get() returns null once the weakly held listener is
            // gone.
            OxfordWebViewClientListener webViewClientListener = (OxfordWebViewClientListener) this.webViewClientListener.get();

            if (action.startsWith(OPEN_OXFORD_PATH) && webViewClientListener != null) {
                webViewClientListener.onOxfordBannerClicked();
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

}
