/*
 * Connects the activity's toolbar fields to views and releases them. The one-argument constructor
 * searches the window's decor view, and the two-argument one searches any given root. unbind
 * clears both fields.
 */
package com.jaldevan.balthazar.android.ui.main.selection.challenge.perso;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.cahiersdevacances.R;

public class QuizPersoDisciplineListActivity_ViewBinding implements Unbinder {
  private QuizPersoDisciplineListActivity target;

  @UiThread
  public QuizPersoDisciplineListActivity_ViewBinding(QuizPersoDisciplineListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuizPersoDisciplineListActivity_ViewBinding(QuizPersoDisciplineListActivity target,
      View source) {
    this.target = target;

    // Throws if the id is missing from the layout or has another view type. The quoted field name
    // is used in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.activity_toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizPersoDisciplineListActivity target = this.target;
    // A second unbind throws, because target is set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
  }
}
