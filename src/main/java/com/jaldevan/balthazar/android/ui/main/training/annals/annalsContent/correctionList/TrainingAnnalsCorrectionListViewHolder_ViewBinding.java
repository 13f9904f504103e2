/*
 * Finds the correction row's title TextView in the item view and stores it on the view holder.
 * unbind nulls the target before the field, so calling it a second time throws
 * IllegalStateException.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionList;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

/**
 * Assigns the correction row title to the holder, using the row view as the source.
 */
public class TrainingAnnalsCorrectionListViewHolder_ViewBinding implements Unbinder {
  private TrainingAnnalsCorrectionListViewHolder target;

  @UiThread
  public TrainingAnnalsCorrectionListViewHolder_ViewBinding(TrainingAnnalsCorrectionListViewHolder target, View source) {
    this.target = target;

    // Throws at bind time if the row layout lacks item_training_annals_correction_title_textview
    // or that view is not a TextView.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.item_training_annals_correction_title_textview, "field 'titleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainingAnnalsCorrectionListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
  }
}
