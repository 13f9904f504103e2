/*
 * Connects TrainingAnnalsActivity's four view fields to the views of its layout. The one-argument
 * constructor searches the window's decor view, and the two-argument one searches any given root.
 * Every lookup is required, so a missing id or a wrong type throws at bind time; unbind nulls the
 * fields and can run only once.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;

public class TrainingAnnalsActivity_ViewBinding implements Unbinder {

  private TrainingAnnalsActivity target;

  @UiThread
  public TrainingAnnalsActivity_ViewBinding(TrainingAnnalsActivity target) {
    // The decor view is the root of the whole window, so it holds the views added by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrainingAnnalsActivity_ViewBinding(TrainingAnnalsActivity target, View source) {
    this.target = target;

    target.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.training_annals_title_textview,
        "field 'toolbarTitleTextView'", TextView.class);
    target.annalsTabLayout = Utils.findRequiredViewAsType(source, R.id.training_annals_tablayout,
        "field 'annalsTabLayout'", TabLayout.class);
    target.contentViewPager = Utils.findRequiredViewAsType(source, R.id.training_annals_main_content_viewpager,
        "field 'contentViewPager'", ViewPager.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.training_annals_errorview, "field 'errorView'",
        ErrorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainingAnnalsActivity target = this.target;
    // target is cleared before the fields, so a second call finds null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitleTextView = null;
    target.annalsTabLayout = null;
    target.contentViewPager = null;
    target.errorView = null;
  }
}
