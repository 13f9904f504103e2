/*
 * Binds the partner content fragment's web view and progress view from the inflated layout when
 * constructed, and clears those same fields once in unbind; a second unbind throws
 * IllegalStateException instead of silently running again.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details.content;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;

public class PartnersDetailsContentFragment_ViewBinding implements Unbinder {
  private PartnersDetailsContentFragment target;

  @UiThread
  public PartnersDetailsContentFragment_ViewBinding(PartnersDetailsContentFragment target,
      View source) {
    this.target = target;

    target.contentWebView = Utils.findRequiredViewAsType(source, R.id.partners_details_content_webview, "field 'contentWebView'", BalthazarWebView.class);
    // The progress view is looked up by an id from a different generated R class than the web
    // view, so both ids must exist in the layout passed as source.
    target.progressBar = Utils.findRequiredView(source, com.jaldevan.cahiersdevacances.R.id.progress, "field 'progressBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PartnersDetailsContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so the guard above makes any repeated
    // unbind fail fast.
    this.target = null;

    target.contentWebView = null;
    target.progressBar = null;
  }
}
