/*
 * Wires SynchronizationErrorMainFragment to its inflated layout. It looks up the error view and
 * the logout text view by id, stores the first in the fragment's field and attaches a click
 * listener to the second that calls onLogoutButtonClicked. unbind reverses both steps and may run
 * only once.
 */
package com.jaldevan.balthazar.android.ui.main.synchronizationError;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;

public class SynchronizationErrorMainFragment_ViewBinding implements Unbinder {

  private SynchronizationErrorMainFragment target;

  /**
   * Kept so unbind can remove the click listener attached here.
   */
  private View logoutTextView;

  @UiThread
  public SynchronizationErrorMainFragment_ViewBinding(final SynchronizationErrorMainFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
    // another type.
    target.errorView = Utils.findRequiredViewAsType(source, R.id.main_synchronization_errorview,
        "field 'errorView'", ErrorView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.main_synchronization_logout_textview, "method 'onLogoutButtonClicked'");
    logoutTextView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession before it calls
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SynchronizationErrorMainFragment target = this.target;
    // A second unbind finds target null and throws, so each binding is single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorView = null;

    logoutTextView.setOnClickListener(null);
    logoutTextView = null;
  }
}
