/*
 * Connects the fragment's web view and grade button fields to the inflated layout and sends
 * grade-button clicks to onGradeButtonClicked. ButterKnife.bind in the fragment's onCreateView
 * creates it, and the fragment's onDestroyView calls unbind. unbind removes the fields and the
 * click listener so the fragment stops holding the destroyed views.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionDetails;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;

public class TrainingAnnalsCorrectionDetailsFragment_ViewBinding implements Unbinder {
  private TrainingAnnalsCorrectionDetailsFragment target;

  private View gradeButtonView;

  @UiThread
  public TrainingAnnalsCorrectionDetailsFragment_ViewBinding(
      final TrainingAnnalsCorrectionDetailsFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view is not a BalthazarWebView; the
    // message names the field.
    target.correctionWebview = Utils.findRequiredViewAsType(source, R.id.training_annals_correction_details_webview, "field 'correctionWebview'", BalthazarWebView.class);
    view = Utils.findRequiredView(source, R.id.training_annals_correction_details_grade_button, "field 'gradeButton' and method 'onGradeButtonClicked'");
    target.gradeButton = Utils.castView(view, R.id.training_annals_correction_details_grade_button, "field 'gradeButton'", TextView.class);
    // The raw view is kept so its listener can still be removed in unbind after target.gradeButton
    // has been nulled.
    gradeButtonView = view;
    // The debouncing listener drops a repeat click that arrives before the first is handled, so a
    // double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onGradeButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainingAnnalsCorrectionDetailsFragment target = this.target;
    // Unbinding is single-use; a second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.correctionWebview = null;
    target.gradeButton = null;

    gradeButtonView.setOnClickListener(null);
    gradeButtonView = null;
  }
}
