/*
 * Connects LoginActivity's annotated fields to views under a root and wires the validate button to
 * onValidateButtonClicked through a debouncing click listener. unbind nulls those fields and
 * removes the listener, and may run only once.
 */
package com.jaldevan.balthazar.android.ui.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View validateButtonView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent; the text names the field and method for that error.
    view = Utils.findRequiredView(source, R.id.login_validate_button, "field 'validateButton' and method 'onValidateButtonClicked'");
    target.validateButton = Utils.castView(view, R.id.login_validate_button, "field 'validateButton'", TextView.class);
    // Kept so unbind can still detach the click listener after the target's fields are nulled.
    validateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onValidateButtonClicked();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.login_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitleTextView = Utils.findRequiredViewAsType(source, com.jaldevan.cahiersdevacances.R.id.activity_toolbar_title, "field 'toolbarTitleTextView'", TextView.class);
    target.appBar = Utils.findRequiredView(source, R.id.login_appbar, "field 'appBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.validateButton = null;
    target.toolbar = null;
    target.toolbarTitleTextView = null;
    target.appBar = null;

    validateButtonView.setOnClickListener(null);
    validateButtonView = null;
  }
}
