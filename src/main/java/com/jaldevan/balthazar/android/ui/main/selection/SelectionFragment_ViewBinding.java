/*
 * Runs on the UI thread when the fragment's views are created. The viewPager field is valid from
 * the constructor until unbind, and unbind may be called only once.
 */
package com.jaldevan.balthazar.android.ui.main.selection;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

/**
 * Binds the pager view into the fragment and clears it again on unbind.
 */
public class SelectionFragment_ViewBinding implements Unbinder {
  private SelectionFragment target;

  @UiThread
  public SelectionFragment_ViewBinding(SelectionFragment target, View source) {
    this.target = target;

    // Throws at bind time if the layout lacks this id or the view is not a ViewPager.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.home_main_content_viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectionFragment target = this.target;
    // A second unbind throws here, since target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
