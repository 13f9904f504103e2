/*
 * Connects the grade dialog's text view and seek bar fields to its inflated view. ButterKnife.bind
 * in inflateView creates it. unbind clears both fields, and a second call throws.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionDetails;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class TrainingAnnalsCorrectionGradeDialogFragment_ViewBinding implements Unbinder {
  private TrainingAnnalsCorrectionGradeDialogFragment target;

  @UiThread
  public TrainingAnnalsCorrectionGradeDialogFragment_ViewBinding(
      TrainingAnnalsCorrectionGradeDialogFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the dialog layout or the view has the wrong
    // type, naming the field in the message.
    target.gradeTextView = Utils.findRequiredViewAsType(source, R.id.annals_correction_grade_dialog_grade_textview, "field 'gradeTextView'", TextView.class);
    target.gradeSeekBar = Utils.findRequiredViewAsType(source, R.id.annals_correction_grade_dialog_grade_seekbar, "field 'gradeSeekBar'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainingAnnalsCorrectionGradeDialogFragment target = this.target;
    // A cleared binding cannot be reused; unbinding twice is reported as an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gradeTextView = null;
    target.gradeSeekBar = null;
  }
}
