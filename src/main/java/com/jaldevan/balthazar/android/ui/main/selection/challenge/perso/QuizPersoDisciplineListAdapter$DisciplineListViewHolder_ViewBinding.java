/*
 * Connects a discipline row holder's icon and title fields to views inside the row, and clears
 * them again in unbind.
 */
package com.jaldevan.balthazar.android.ui.main.selection.challenge.perso;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.cahiersdevacances.R;

public class QuizPersoDisciplineListAdapter$DisciplineListViewHolder_ViewBinding implements Unbinder {
  private QuizPersoDisciplineListAdapter.DisciplineListViewHolder target;

  @UiThread
  public QuizPersoDisciplineListAdapter$DisciplineListViewHolder_ViewBinding(QuizPersoDisciplineListAdapter.DisciplineListViewHolder target,
      View source) {
    this.target = target;

    // Looks only inside the given row view. Each holder therefore gets its own icon and title, not
    // those of another row.
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.icon_discipline, "field 'iconImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizPersoDisciplineListAdapter.DisciplineListViewHolder target = this.target;
    // Calling unbind twice throws, because the first call clears target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImageView = null;
    target.titleTextView = null;
  }
}
