/*
 * Connects the subscription screen's fields and click handlers to its inflated layout. Each
 * required view is looked up by id, and an error names the field and method if a view is absent or
 * of the wrong type. The CGU and restore views get debouncing click listeners that call
 * onCGUClicked and onRestoreSubscriptionClicked. Those two views are also kept in their own
 * fields, so unbind can detach the listeners after nulling the target's fields.
 */
package com.jaldevan.balthazar.android.ui.main.nomadplus.subscription;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

import me.relex.circleindicator.CircleIndicator;

public class NomadPlusSubscribeFragment_ViewBinding implements Unbinder {
  private NomadPlusSubscribeFragment target;

  /**
   * Kept only so that unbind can remove the CGU view's click listener.
   */
  private View view7f090071;

  /**
   * Kept only so that unbind can remove the restore view's click listener.
   */
  private View view7f09008d;

  @UiThread
  public NomadPlusSubscribeFragment_ViewBinding(final NomadPlusSubscribeFragment target,
      View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.viewPagerIndicator = Utils.findRequiredViewAsType(source, com.jaldevan.cahiersdevacances.R.id.pager_indicator, "field 'viewPagerIndicator'", CircleIndicator.class);
    View view;
    // The view is looked up untyped and then cast, because the same view also receives the click
    // listener below.
    view = Utils.findRequiredView(source, R.id.btn_cgu, "field 'btnCgu' and method 'onCGUClicked'");
    target.btnCgu = Utils.castView(view, R.id.btn_cgu, "field 'btnCgu'", TextView.class);
    view7f090071 = view;
    // ButterKnife's debouncing listener calls doClick and suppresses clicks that arrive before the
    // previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCGUClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_restore_subscription, "field 'btnRestore' and method 'onRestoreSubscriptionClicked'");
    target.btnRestore = Utils.castView(view, R.id.btn_restore_subscription, "field 'btnRestore'", TextView.class);
    view7f09008d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRestoreSubscriptionClicked();
      }
    });
    target.txtLegal = Utils.findRequiredViewAsType(source, R.id.txt_legal, "field 'txtLegal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NomadPlusSubscribeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.viewPagerIndicator = null;
    target.btnCgu = null;
    target.btnRestore = null;
    target.txtLegal = null;

    // Each anonymous listener holds the fragment through the captured target. Removing the
    // listeners stops the views from keeping the fragment reachable.
    view7f090071.setOnClickListener(null);
    view7f090071 = null;
    view7f09008d.setOnClickListener(null);
    view7f09008d = null;
  }
}
