/*
 * Binds the holder's view fields to the views with the matching ids inside the row, and releases
 * them again. The constructor looks each view up as a required view of the given type. unbind
 * nulls every field and the target, so a second unbind throws IllegalStateException.
 */
package com.jaldevan.balthazar.android.ui.main.results.details;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.cahiersdevacances.R;

public class QuizChapterFinishedResultViewHolder_ViewBinding implements Unbinder {
  private QuizChapterFinishedResultViewHolder target;

  @UiThread
  public QuizChapterFinishedResultViewHolder_ViewBinding(QuizChapterFinishedResultViewHolder target,
      View source) {
    this.target = target;

    // If a view is missing or has another type, the required lookup throws and names the field in
    // its message.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtSubtitle = Utils.findRequiredViewAsType(source, com.jaldevan.balthazar.android.R.id.txt_subtitle, "field 'txtSubtitle'", TextView.class);
    target.txtScore = Utils.findRequiredViewAsType(source, R.id.txt_score, "field 'txtScore'", TextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, com.jaldevan.balthazar.android.R.id.txt_description, "field 'txtDescription'", TextView.class);
    target.progressScore = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressScore'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizChapterFinishedResultViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes any later unbind fail the check above.
    this.target = null;

    target.txtTitle = null;
    target.txtSubtitle = null;
    target.txtScore = null;
    target.txtDescription = null;
    target.progressScore = null;
  }
}
