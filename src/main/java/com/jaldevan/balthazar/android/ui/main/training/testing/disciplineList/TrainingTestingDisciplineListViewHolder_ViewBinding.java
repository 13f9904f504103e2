/*
 * Finds the holder's three row views by id in the inflated layout and resolves its two status
 * colours from the view's context. unbind clears the view references but keeps the colour ints. A
 * second unbind throws IllegalStateException, because the target is cleared on the first call.
 */
package com.jaldevan.balthazar.android.ui.main.training.testing.disciplineList;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class TrainingTestingDisciplineListViewHolder_ViewBinding implements Unbinder {
  private TrainingTestingDisciplineListViewHolder target;

  @UiThread
  public TrainingTestingDisciplineListViewHolder_ViewBinding(
      TrainingTestingDisciplineListViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once if the layout lacks the id or the view has a different type.
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.item_training_testing_discipline_icon_imageview, "field 'iconImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.item_training_testing_discipline_title_textview, "field 'titleTextView'", TextView.class);
    target.progressionTextView = Utils.findRequiredViewAsType(source, R.id.item_training_testing_discipline_progression_textview, "field 'progressionTextView'", TextView.class);
    Context context = source.getContext();
    target.colorStatusInProgress = ContextCompat.getColor(context, R.color.colorChapterChecked);
    target.colorStatusFinished = ContextCompat.getColor(context, R.color.colorChapterQuizStatus);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainingTestingDisciplineListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImageView = null;
    target.titleTextView = null;
    target.progressionTextView = null;
  }
}
