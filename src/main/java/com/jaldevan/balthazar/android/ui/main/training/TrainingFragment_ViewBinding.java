/*
 * Looks up the training ViewPager inside the given source view and stores it in the fragment's
 * field. unbind clears the stored target before the field, so each binding can be unbound only
 * once.
 */
package com.jaldevan.balthazar.android.ui.main.training;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

/**
 * Binds the training pager into the fragment and clears it again on unbind.
 */
public class TrainingFragment_ViewBinding implements Unbinder {
  private TrainingFragment target;

  @UiThread
  public TrainingFragment_ViewBinding(TrainingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if training_viewpager is missing from source or is not a
    // ViewPager, so a wrong layout fails here at bind time.
    target.trainingViewPager = Utils.findRequiredViewAsType(source, R.id.training_viewpager, "field 'trainingViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainingFragment target = this.target;
    // The target is nulled before the field is cleared, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trainingViewPager = null;
  }
}
