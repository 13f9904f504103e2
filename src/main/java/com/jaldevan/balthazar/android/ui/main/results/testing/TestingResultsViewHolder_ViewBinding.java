/*
 * ButterKnife.bind(this, itemView) in TestingResultsViewHolder uses this class to look up each
 * annotated view by id and assign it to the holder's fields. The constructor fails through
 * findRequiredViewAsType when a view is missing or has another type. unbind nulls the same fields
 * and can run only once.
 */
package com.jaldevan.balthazar.android.ui.main.results.testing;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class TestingResultsViewHolder_ViewBinding implements Unbinder {
  private TestingResultsViewHolder target;

  @UiThread
  public TestingResultsViewHolder_ViewBinding(TestingResultsViewHolder target, View source) {
    this.target = target;

    // Each lookup carries the field's name, so a missing or mistyped view reports which field
    // failed.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtScore = Utils.findRequiredViewAsType(source, R.id.txt_score, "field 'txtScore'", TextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'txtDescription'", TextView.class);
    target.progressScore = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressScore'", ProgressBar.class);
    target.imgNoContent = Utils.findRequiredViewAsType(source, R.id.img_no_content, "field 'imgNoContent'", ImageView.class);
    target.txtCorrect = Utils.findRequiredViewAsType(source, R.id.txt_correct, "field 'txtCorrect'", TextView.class);
    target.txtIncorrect = Utils.findRequiredViewAsType(source, R.id.txt_incorrect, "field 'txtIncorrect'", TextView.class);
    target.txtRemaining = Utils.findRequiredViewAsType(source, R.id.txt_remaining, "field 'txtRemaining'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestingResultsViewHolder target = this.target;
    // The target is cleared right after this check, so a second unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.txtTitle = null;
    target.txtScore = null;
    target.txtDescription = null;
    target.progressScore = null;
    target.imgNoContent = null;
    target.txtCorrect = null;
    target.txtIncorrect = null;
    target.txtRemaining = null;
    target.txtTime = null;
  }
}
