/*
 * Assigns the partners fragment's ViewPager from its root view and fails at once if the pager id
 * is absent or has another type. unbind nulls that field and throws if it is called a second time.
 */
package com.jaldevan.balthazar.android.ui.main.partners;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

/**
 * Binds the partners pager; unbind clears it and may run only once.
 */
public class PartnersFragment_ViewBinding implements Unbinder {
  private PartnersFragment target;

  @UiThread
  public PartnersFragment_ViewBinding(PartnersFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.home_main_content_viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartnersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field lets a repeated unbind reach the null check and throw
    // instead of touching the fragment again.
    this.target = null;

    target.viewPager = null;
  }
}
