/*
 * Base WebView client for links in the page. Custom-scheme image links open the image through the
 * listener, web and mailto links are handed to the listener to launch, and the end of page loading
 * is reported. The listener is held through a weak reference, so each callback first checks that
 * it is still there and otherwise does nothing. Every path returns true, so the WebView never
 * navigates by itself.
 */
package com.jaldevan.balthazar.android.ui.core.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

public class BalthazarWebViewClient extends WebViewClient {

    public interface WebViewClientListener {

        void launchUrlIntent(String url);

        void openImageUrl(String url);

        void onPageFinishedLoading();
    }

    /**
     * This prefix marks app actions; subclasses strip it and match the rest against their own
     * action paths.
     */
    protected static final String NOMAD_EDUCATION_SCHEME = "jaldevan://";
    protected static final String IMG_FULLSCREEN_PATH = "openImageFullScreen?src=";

    protected final WeakReference<WebViewClientListener> webViewClientListener;

    public BalthazarWebViewClient(WebViewClientListener webViewClientListener) {
        this.webViewClientListener = new WeakReference<>(webViewClientListener);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        if (url.startsWith(NOMAD_EDUCATION_SCHEME)) {

            String action = url.substring(NOMAD_EDUCATION_SCHEME.length());

            if (action.startsWith(IMG_FULLSCREEN_PATH)) {

                String imgUrl = action.substring(IMG_FULLSCREEN_PATH.length());

                WebViewClientListener webViewClientListener = this.webViewClientListener.get();
                if (webViewClientListener != null) {
                    webViewClientListener.openImageUrl(imgUrl);
                }
                return true;
            }
        }

        // Default process for http links (with browser intent)
        if (url.startsWith("http") || url.startsWith("https") || url.contains("mailto:")) {
            // Reached for http and https links, and for any URL containing "mailto:" anywhere,
            // including custom-scheme URLs not handled above.
            WebViewClientListener webViewClientListener = this.webViewClientListener.get();
            if (webViewClientListener != null) {
                webViewClientListener.launchUrlIntent(url);
            }
            return true;
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        WebViewClientListener webViewClientListener = this.webViewClientListener.get();
        if (webViewClientListener != null) {
            webViewClientListener.onPageFinishedLoading();
        }
    }
}
