/*
 * The one-argument constructor binds against the activity's window decor view, while the
 * two-argument form searches any given root. Both store the web view, progress bar and toolbar
 * title in the activity's fields. unbind nulls the target and then each field, and a second call
 * throws.
 */
package com.jaldevan.balthazar.android.ui.others.singlePost;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;

/**
 * Binds the web view, the progress bar and the toolbar title of SinglePostActivity.
 */
public class SinglePostActivity_ViewBinding implements Unbinder {
  private SinglePostActivity target;

  @UiThread
  public SinglePostActivity_ViewBinding(SinglePostActivity target) {
    // The decor view holds the whole window, so the activity's layout ids are found here only
    // after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SinglePostActivity_ViewBinding(SinglePostActivity target, View source) {
    this.target = target;

    // Each required lookup throws at construction if its id is missing or the view's type does not
    // match, including the custom BalthazarWebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.single_post_webview, "field 'webView'", BalthazarWebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.single_post_progressbar, "field 'progressBar'", ProgressBar.class);
    target.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.single_post_toolbar_title_textview, "field 'toolbarTitleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SinglePostActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.progressBar = null;
    target.toolbarTitleTextView = null;
  }
}
