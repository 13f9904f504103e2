/*
 * Connects the annal row holder's title field to its TextView and clears it again. Each binding
 * object serves one holder and can be unbound once.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.chapterList;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class AnnalListViewHolder_ViewBinding implements Unbinder {
  private AnnalListViewHolder target;

  @UiThread
  public AnnalListViewHolder_ViewBinding(AnnalListViewHolder target, View source) {
    this.target = target;

    // Fails at bind time if the layout lacks this id or the view is not a TextView.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.item_course_chapter_label_textview, "field 'txtTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnnalListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
  }
}
