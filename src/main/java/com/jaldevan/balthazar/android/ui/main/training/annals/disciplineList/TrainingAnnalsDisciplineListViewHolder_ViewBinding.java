/*
 * Looks up a discipline row's icon ImageView and its title and progression TextViews in the item
 * view and stores them on the holder. unbind first nulls the stored target, so a later call
 * throws, and then nulls each of the three fields.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.disciplineList;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

/**
 * Assigns the icon, title and progression views of a discipline row to the holder.
 */
public class TrainingAnnalsDisciplineListViewHolder_ViewBinding implements Unbinder {
  private TrainingAnnalsDisciplineListViewHolder target;

  @UiThread
  public TrainingAnnalsDisciplineListViewHolder_ViewBinding(TrainingAnnalsDisciplineListViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row or the view has another type. A holder
    // that was built successfully therefore has all three fields set.
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.item_training_discipline_icon_imageview, "field 'iconImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.item_training_discipline_title_textview, "field 'titleTextView'", TextView.class);
    target.progressionTextView = Utils.findRequiredViewAsType(source, R.id.item_training_discipline_progression_textview, "field 'progressionTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainingAnnalsDisciplineListViewHolder target = this.target;
    // Guards against a double unbind, which would otherwise silently null fields of a holder
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImageView = null;
    target.titleTextView = null;
    target.progressionTextView = null;
  }
}
