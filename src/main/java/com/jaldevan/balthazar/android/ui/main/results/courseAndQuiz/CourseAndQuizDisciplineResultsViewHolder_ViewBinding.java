/*
 * Connects the discipline results holder to its row views. The constructor looks up each required
 * view by id and stores it in the matching holder field. unbind clears those fields and can run
 * only once.
 */
package com.jaldevan.balthazar.android.ui.main.results.courseAndQuiz;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CourseAndQuizDisciplineResultsViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which is how a second unbind is detected.
   */
  private CourseAndQuizDisciplineResultsViewHolder target;

  @UiThread
  public CourseAndQuizDisciplineResultsViewHolder_ViewBinding(
      CourseAndQuizDisciplineResultsViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row or the view has a different type, so a
    // layout mismatch fails when the holder is bound, not later in update.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, com.jaldevan.cahiersdevacances.R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtScore = Utils.findRequiredViewAsType(source, com.jaldevan.cahiersdevacances.R.id.txt_score, "field 'txtScore'", TextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, com.jaldevan.balthazar.android.R.id.txt_description, "field 'txtDescription'", TextView.class);
    target.progressScore = Utils.findRequiredViewAsType(source, com.jaldevan.cahiersdevacances.R.id.progress, "field 'progressScore'", ProgressBar.class);
    // btnMore is kept as a plain View, so only its presence is checked, not its type.
    target.btnMore = Utils.findRequiredView(source, com.jaldevan.balthazar.android.R.id.btn_more, "field 'btnMore'");
    target.imgNoContent = Utils.findRequiredViewAsType(source, com.jaldevan.balthazar.android.R.id.img_no_content, "field 'imgNoContent'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseAndQuizDisciplineResultsViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.txtTitle = null;
    target.txtScore = null;
    target.txtDescription = null;
    target.progressScore = null;
    target.btnMore = null;
    target.imgNoContent = null;
  }
}
