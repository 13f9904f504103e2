/*
 * Wires the view holder's fields to the row layout and routes revision and exam button taps to
 * their handler methods through debouncing click listeners. The two private view fields hold the
 * buttons so that unbind can remove those listeners after clearing the target fields.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsList;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class TrainingAnnalsListViewHolder_ViewBinding implements Unbinder {
  private TrainingAnnalsListViewHolder target;

  private View view7f0901f6;

  private View view7f0901f5;

  @UiThread
  public TrainingAnnalsListViewHolder_ViewBinding(final TrainingAnnalsListViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the row layout lacks the id or the view has the wrong type, so the
    // layout and the holder must stay in step.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.item_training_annals_title_textview, "field 'titleTextView'", TextView.class);
    target.subtitleTextView = Utils.findRequiredViewAsType(source, R.id.item_training_annals_subtitle_textview, "field 'subtitleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_training_annals_revision_button, "field 'revisionButton' and method 'onRevisionButtonClicked'");
    target.revisionButton = view;
    view7f0901f6 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap fires the
    // handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRevisionButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_training_annals_exam_button, "field 'examButton' and method 'onExamButtonClicked'");
    target.examButton = view;
    view7f0901f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExamButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainingAnnalsListViewHolder target = this.target;
    // A second unbind throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.subtitleTextView = null;
    target.revisionButton = null;
    target.examButton = null;

    // Removing the listeners means the buttons no longer reference the holder through the
    // anonymous listener classes.
    view7f0901f6.setOnClickListener(null);
    view7f0901f6 = null;
    view7f0901f5.setOnClickListener(null);
    view7f0901f5 = null;
  }
}
