/*
 * Binds ResultsFragment's ViewPager field from the inflated fragment view and nulls it on unbind.
 * ResultsFragment creates this binding in onCreateView and releases it in onDestroyView.
 */
package com.jaldevan.balthazar.android.ui.main.results;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.cahiersdevacances.R;

public class ResultsFragment_ViewBinding implements Unbinder {
  private ResultsFragment target;

  @UiThread
  public ResultsFragment_ViewBinding(ResultsFragment target, View source) {
    this.target = target;

    // The lookup throws if the pager is missing or is not a ViewPager.
    target.resultsViewPager = Utils.findRequiredViewAsType(source, R.id.results_viewpager, "field 'resultsViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultsFragment target = this.target;
    // A second unbind throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resultsViewPager = null;
  }
}
