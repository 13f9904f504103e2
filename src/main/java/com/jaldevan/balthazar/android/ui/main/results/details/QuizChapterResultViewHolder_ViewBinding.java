/*
 * Wires the view holder's two text fields to views in its row, and fails with an error naming the
 * field if either id is absent. unbind() nulls both fields and can run only once, because a second
 * call finds target already null and throws.
 */
package com.jaldevan.balthazar.android.ui.main.results.details;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.cahiersdevacances.R;

public class QuizChapterResultViewHolder_ViewBinding implements Unbinder {
  private QuizChapterResultViewHolder target;

  @UiThread
  public QuizChapterResultViewHolder_ViewBinding(QuizChapterResultViewHolder target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtSubtitle = Utils.findRequiredViewAsType(source, com.jaldevan.balthazar.android.R.id.txt_subtitle, "field 'txtSubtitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizChapterResultViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtSubtitle = null;
  }
}
