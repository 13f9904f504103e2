/*
 * Connects the row holder's fields and button clicks to the views of the row layout, and
 * disconnects them again on unbind. The constructor looks up each required view by id. The two
 * buttons get debouncing listeners that call the holder's click handlers. unbind may run only
 * once.
 */
package com.jaldevan.balthazar.android.ui.main.results.annals;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.results.ScoreView;

public class AnnalsResultsViewHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as cleared.
   */
  private AnnalsResultsViewHolder target;

  /**
   * The button views are kept so unbind can remove their listeners.
   */
  private View gradeButtonView;

  private View correctionButtonView;

  @UiThread
  public AnnalsResultsViewHolder_ViewBinding(AnnalsResultsViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type. The message names the field.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.results_annals_title_textview, "field 'titleTextView'", TextView.class);
    target.coefficientScoreView = Utils.findRequiredViewAsType(source, R.id.results_annals_coefficient_scoreview, "field 'coefficientScoreView'", ScoreView.class);
    target.gradeScoreView = Utils.findRequiredViewAsType(source, R.id.results_annals_grade_scoreview, "field 'gradeScoreView'", ScoreView.class);
    target.timeScoreView = Utils.findRequiredViewAsType(source, R.id.results_annals_time_scoreview, "field 'timeScoreView'", ScoreView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.results_annals_grade_button, "method 'onGradeButtonClicked'");
    gradeButtonView = view;
    // The debouncing listener drops rapid repeated clicks before calling the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGradeButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.results_annals_correction_button, "method 'onCorrectionButtonClicked'");
    correctionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCorrectionButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AnnalsResultsViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.coefficientScoreView = null;
    target.gradeScoreView = null;
    target.timeScoreView = null;

    View view;
    view = gradeButtonView;
    // The listeners are removed so the button views no longer reference the holder.
    view.setOnClickListener(null);
    gradeButtonView = null;
    view = correctionButtonView;
    view.setOnClickListener(null);
    correctionButtonView = null;
  }
}
