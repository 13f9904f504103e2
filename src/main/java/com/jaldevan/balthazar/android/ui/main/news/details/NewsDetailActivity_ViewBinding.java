/*
 * Connects NewsDetailActivity's view fields and its more-infos click handler to views found under
 * a root view, and disconnects them again in unbind. Every lookup is required, so a missing id
 * fails at bind time with the quoted field or method name in the message.
 */
package com.jaldevan.balthazar.android.ui.main.news.details;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;

public class NewsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private NewsDetailActivity target;

  /**
   * Kept only so that unbind can remove the click listener set on it.
   */
  private View view7f09025a;

  @UiThread
  public NewsDetailActivity_ViewBinding(NewsDetailActivity target) {
    // Without an explicit root, the lookup searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsDetailActivity_ViewBinding(final NewsDetailActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.activity_toolbar_title_textview, "field 'toolbarTitleTextView'", TextView.class);
    target.contentView = Utils.findRequiredView(source, R.id.news_details_content_view, "field 'contentView'");
    target.webView = Utils.findRequiredViewAsType(source, R.id.news_details_content_webview, "field 'webView'", BalthazarWebView.class);
    target.moreInfosButtonContainer = Utils.findRequiredView(source, R.id.news_details_more_infos_button_container, "field 'moreInfosButtonContainer'");
    target.errorView = Utils.findRequiredViewAsType(source, R.id.news_details_errorview, "field 'errorView'", ErrorView.class);
    view = Utils.findRequiredView(source, R.id.news_details_more_infos_button, "method 'onMoreInfosButtonClicked'");
    view7f09025a = view;
    // The debouncing listener drops rapid repeated clicks before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreInfosButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailActivity target = this.target;
    // Unbinding twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitleTextView = null;
    target.contentView = null;
    target.webView = null;
    target.moreInfosButtonContainer = null;
    target.errorView = null;

    // Removing the listener drops its reference to the activity.
    view7f09025a.setOnClickListener(null);
    view7f09025a = null;
  }
}
