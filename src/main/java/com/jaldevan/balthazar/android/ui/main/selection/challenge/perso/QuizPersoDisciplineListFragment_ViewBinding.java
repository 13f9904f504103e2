/*
 * Fills the fragment's recyclerView field from the layout when constructed. After unbind the field
 * is null again and the binding holds no reference to the fragment.
 */
package com.jaldevan.balthazar.android.ui.main.selection.challenge.perso;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.cahiersdevacances.R;

/**
 * Binds the discipline list into the fragment and clears it again on unbind.
 */
public class QuizPersoDisciplineListFragment_ViewBinding implements Unbinder {
  private QuizPersoDisciplineListFragment target;

  @UiThread
  public QuizPersoDisciplineListFragment_ViewBinding(QuizPersoDisciplineListFragment target, View source) {
    this.target = target;

    // The lookup throws if the view with this id is missing or is not a RecyclerView, so a
    // successful bind never leaves the field null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizPersoDisciplineListFragment target = this.target;
    // Guards against a double unbind: target is nulled next, so a second call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
