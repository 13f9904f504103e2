/*
 * Connects the progress result holder to its row. The constructor finds the bar, title, value text
 * and guideline by id, and resolves the three colours through the row's context. unbind clears the
 * view references only once.
 */
package com.jaldevan.balthazar.android.ui.main.results.courseAndQuiz;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class CourseAndQuizProgressResultViewHolder_ViewBinding implements Unbinder {
  private CourseAndQuizProgressResultViewHolder target;

  @UiThread
  public CourseAndQuizProgressResultViewHolder_ViewBinding(
      CourseAndQuizProgressResultViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view has a different type.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, com.jaldevan.cahiersdevacances.R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtValue = Utils.findRequiredViewAsType(source, R.id.txt_value, "field 'txtValue'", TextView.class);
    target.guideline = Utils.findRequiredViewAsType(source, R.id.guideline, "field 'guideline'", Guideline.class);
    // The colours come from the row view's context, so they resolve against that context's
    // resources when the holder is bound.
    Context context = source.getContext();
    target.colorLow = ContextCompat.getColor(context, R.color.colorProgressIncorrect);
    target.colorHigh = ContextCompat.getColor(context, R.color.aqua_marine);
    target.colorZero = ContextCompat.getColor(context, R.color.greyish_5);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseAndQuizProgressResultViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view references are cleared; the colour fields are ints and keep their values.
    target.progressBar = null;
    target.txtTitle = null;
    target.txtValue = null;
    target.guideline = null;
  }
}
