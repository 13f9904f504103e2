/*
 * Connects InterstitialAdActivity's image and progress fields and its close-button click by
 * looking them up under a root view, and undoes this in unbind. The one-argument constructor uses
 * the window's decor view as the root.
 */
package com.jaldevan.balthazar.android.ui.ads.interstitial;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class InterstitialAdActivity_ViewBinding implements Unbinder {
  private InterstitialAdActivity target;

  private View closeButtonView;

  @UiThread
  public InterstitialAdActivity_ViewBinding(InterstitialAdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InterstitialAdActivity_ViewBinding(final InterstitialAdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted text names the
    // field or method in the error.
    target.adImageView = Utils.findRequiredViewAsType(source, R.id.interstitial_ad_imageview, "field 'adImageView'", ImageView.class);
    target.progress = Utils.findRequiredView(source, com.jaldevan.cahiersdevacances.R.id.progress, "field 'progress'");
    view = Utils.findRequiredView(source, R.id.interstitial_ad_close_button, "method 'onAdCloseButtonClicked'");
    closeButtonView = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a burst of taps
    // calls onAdCloseButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdCloseButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InterstitialAdActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adImageView = null;
    target.progress = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
