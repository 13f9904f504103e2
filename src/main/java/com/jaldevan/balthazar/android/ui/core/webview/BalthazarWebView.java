/*
 * WebView that renders Mustache HTML templates with JavaScript enabled and scroll bars hidden, and
 * lets embedded video go full screen. loadMustacheTemplate builds the HTML from a template in the
 * MathJax asset folder, installs a chrome client when the context is an Activity, then loads the
 * result. The nested chrome client adds the full-screen view to the activity's root view, forcing
 * landscape and a black status bar while it shows and restoring both afterwards. Back presses
 * should be forwarded to onBackPressed so full screen closes first; detaching from the window
 * releases the activity.
 */
package com.jaldevan.balthazar.android.ui.core.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.jaldevan.balthazar.android.utils.MustacheUtils;
import com.jaldevan.balthazar.android.utils.UIUtils;

public class BalthazarWebView extends WebView {

    private static final boolean DEBUG_REMOTE = false;

    public interface OnWebviewScrollChangeListener {
        void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public interface OnVideoFullScreenListener {
        void onVideoFullScreenChanged(boolean isFullScreen);
    }

    /**
     * A non-null mCustomView is what marks full screen as active; the saved orientation and status
     * bar colour are what hiding restores.
     */
    public static class BalthazarWebClient extends WebChromeClient {
        private View mCustomView;

        private int mOriginalOrientation;
        private int mOriginalStatusBarColor;

        private WebChromeClient.CustomViewCallback mCustomViewCallback;
        private Activity activity;
        private final OnVideoFullScreenListener fullScreenListener;

        BalthazarWebClient(Activity activity, OnVideoFullScreenListener fullScreenListener) {
            this.activity = activity;
            this.fullScreenListener = fullScreenListener;
        }

        /**
         * Undoes onShowCustomView: it removes the view, restores the saved orientation and, on
         * Android O and later, the saved status bar colour, then notifies the WebView through the
         * stored callback. It relies on onShowCustomView having run first.
         */
        @Override
        public void onHideCustomView() {
            UIUtils.getActivityRootView(activity).removeView(mCustomView);
            mCustomView = null;
            // An orientation failure is ignored so that the rest of the teardown still runs.
            try {
                activity.setRequestedOrientation(mOriginalOrientation);
            } catch (Exception e) {}

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.getWindow().setStatusBarColor(mOriginalStatusBarColor);
            }

            mCustomViewCallback.onCustomViewHidden();
            mCustomViewCallback = null;

            if (fullScreenListener != null) {
                fullScreenListener.onVideoFullScreenChanged(false);
            }
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // A second show request while a view is already up closes the current view instead of
            // showing the new one.
            if (mCustomView != null) {
                onHideCustomView();
                return;
            }

            mCustomView = view;
            // Saved before any change so that onHideCustomView can put it back.
            mOriginalOrientation = activity.getRequestedOrientation();
            mCustomViewCallback = callback;

            mCustomView.setBackgroundColor(Color.BLACK);
            UIUtils.getActivityRootView(activity)
                    .addView(mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The colour is read before being set to black, so hiding restores the app's
                // colour; below Android O neither step runs.
                mOriginalStatusBarColor = activity.getWindow().getStatusBarColor();
                activity.getWindow().setStatusBarColor(Color.parseColor("#000000"));
            }

            // Only a portrait screen is turned to landscape, and not when the shown view's class
            // name ends in "FullScreenView"; any exception from the request is ignored.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (!mCustomView.getClass().getSimpleName().endsWith("FullScreenView")) {
                    try {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    } catch (Exception e) {
                    }
                }
            }

            if (fullScreenListener != null) {
                fullScreenListener.onVideoFullScreenChanged(true);
            }
        }

        /**
         * Returns true when it consumed the back press by closing full screen, and false when
         * nothing was showing.
         */
        boolean onBackPressed() {
            if (mCustomView != null) {
                onHideCustomView();
                return true;
            }
            return false;
        }

        /**
         * Drops the activity reference; after this call, show and hide must not be called, as both
         * use the activity.
         */
        void onDestroy() {
            activity = null;
        }
    }

    /**
     * Set only by loadMustacheTemplate in an Activity context; while it is null, onBackPressed
     * returns false.
     */
    private BalthazarWebClient chromeClient;
    private OnWebviewScrollChangeListener onWebviewScrollChangedListener;
    private OnVideoFullScreenListener onVideoFullScreenChangedListener;

    public BalthazarWebView(Context context) {
        super(context);
        initView(context);
    }

    public BalthazarWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BalthazarWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public BalthazarWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * The template path is prefixed with "MathJax/", so QUESTION resolves to
     * "MathJax/template_question.html". The full-screen listener is read at this point, so
     * setOnVideoFullScreenChangedListener must be called first to take effect. Each call replaces
     * any earlier chrome client.
     */
    public void loadMustacheTemplate(BalthazarWebViewTemplate balthazarWebViewTemplate, Object mustacheItem) {

        String htmlContent = MustacheUtils.computeHtmlString(getContext(), "MathJax/" + balthazarWebViewTemplate.getHtmlFileName(), mustacheItem);

        if (getContext() instanceof Activity) {
            chromeClient = new BalthazarWebClient(UIUtils.getActivityContext(getContext()), onVideoFullScreenChangedListener);
            setWebChromeClient(chromeClient);
        }

        loadHtml(MustacheUtils.useImgsFromCache(getContext(), htmlContent));
    }

    public void loadHtml(String htmlContent) {
        // Loads the string as UTF-8 HTML with a null base URL and "about:blank" as the history
        // URL.
        loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", "about:blank");
    }

    @SuppressLint("NewApi")
    public void evaluateJavascriptCompat(String js) {
        // evaluateJavascript is available from KitKat on; older versions run the script through a
        // javascript: URL and get no result back.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(js, null);
        } else {
            loadUrl("javascript:" + js);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean touched = super.onTouchEvent(event);

        return touched;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the activity from the chrome client and unsets it, so the WebView no longer holds
        // the activity once it has left the window.
        super.onDetachedFromWindow();
        if (chromeClient != null) {
            chromeClient.onDestroy();
        }
        setWebChromeClient(null);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onWebviewScrollChangedListener != null) {
            onWebviewScrollChangedListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }

    public void setOnWebviewScrollChangedListener(OnWebviewScrollChangeListener onWebviewScrollChangedListener) {
        this.onWebviewScrollChangedListener = onWebviewScrollChangedListener;
    }

    private void initView(Context context) {
        getSettings().setJavaScriptEnabled(true); // Activate JavaScript
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    public boolean onBackPressed() {
        if (chromeClient != null) {
            return chromeClient.onBackPressed();
        }
        return false;
    }

    public void setOnVideoFullScreenChangedListener(OnVideoFullScreenListener listener) {
        this.onVideoFullScreenChangedListener = listener;
    }
}
