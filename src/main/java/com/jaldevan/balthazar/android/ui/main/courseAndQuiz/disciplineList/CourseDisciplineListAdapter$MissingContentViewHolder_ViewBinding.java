/*
 * Binds a missing-content card to its view by finding the btn_update button and routing its clicks
 * to the holder's onItemClicked. Calling unbind detaches the listener and drops the holder
 * reference.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineList;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class CourseDisciplineListAdapter$MissingContentViewHolder_ViewBinding implements Unbinder {
  private CourseDisciplineListAdapter.MissingContentViewHolder target;

  private View view2131296407;

  @UiThread
  public CourseDisciplineListAdapter$MissingContentViewHolder_ViewBinding(
      final CourseDisciplineListAdapter.MissingContentViewHolder target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks btn_update; the text names the bound method for that error
    // message.
    view = Utils.findRequiredView(source, R.id.btn_update, "method 'onItemClicked'");
    view2131296407 = view;
    // The debouncing listener ignores rapid repeated clicks, so one tap triggers at most one
    // retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind call fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener stops the button from keeping the holder alive.
    view2131296407.setOnClickListener(null);
    view2131296407 = null;
  }
}
