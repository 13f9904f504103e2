/*
 * Binds the sharing card's description TextView into its holder's field, and clears that field
 * again on unbind.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineList;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class CourseDisciplineListAdapter$SharingItemViewHolder_ViewBinding implements Unbinder {
  private CourseDisciplineListAdapter.SharingItemViewHolder target;

  @UiThread
  public CourseDisciplineListAdapter$SharingItemViewHolder_ViewBinding(
      CourseDisciplineListAdapter.SharingItemViewHolder target, View source) {
    this.target = target;

    // Throws if txt_description is missing from the layout or is not a TextView.
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'txtDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field first so the holder can still be cleared after this.target is nulled.
    CourseDisciplineListAdapter.SharingItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDescription = null;
  }
}
