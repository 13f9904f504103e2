/*
 * Binds the title view of the instructions card of the testing discipline list to the nested
 * InstructionsViewHolder, looking it up in the holder's item view. unbind clears the target
 * reference before the field, so a second unbind throws IllegalStateException.
 */
package com.jaldevan.balthazar.android.ui.main.training.testing.disciplineList;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

/**
 * Assigns the title view of the instructions card to its holder.
 */
public class TrainingTestingDisciplineListAdapter$InstructionsViewHolder_ViewBinding implements Unbinder {
  private TrainingTestingDisciplineListAdapter.InstructionsViewHolder target;

  @UiThread
  public TrainingTestingDisciplineListAdapter$InstructionsViewHolder_ViewBinding(TrainingTestingDisciplineListAdapter.InstructionsViewHolder target, View source) {
    this.target = target;

    // The card uses the shared header id item_header_textview; binding throws if the source view
    // lacks it or it is not a TextView.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.item_header_textview, "field 'titleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainingTestingDisciplineListAdapter.InstructionsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
  }
}
