/*
 * Binds the fragment's annotated view fields and click handlers to its inflated layout and undoes
 * that on unbind. The constructor looks up each required view by id, failing if a view is missing
 * or has the wrong type, and attaches debouncing click listeners that forward to
 * onClickValidateButton and onClickLogoutButton. The validate and logout views are kept here so
 * unbind can detach their listeners after it clears the fragment's fields.
 */
package com.jaldevan.balthazar.android.ui.profile.switcher;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.cahiersdevacances.R;

import org.apmem.tools.layouts.FlowLayout;

public class SwitchChildAccountFragment_ViewBinding implements Unbinder {
  private SwitchChildAccountFragment target;

  private View btnValidateView;

  private View btnLogoutView;

  @UiThread
  public SwitchChildAccountFragment_ViewBinding(final SwitchChildAccountFragment target, View source) {
    this.target = target;

    View view;
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.list_recyclerview, "field 'flowLayout'", FlowLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.list_progressbar, "field 'progressBar'", ProgressBar.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.list_errorview, "field 'errorView'", ErrorView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    // Validate and logout are first found as plain views, so the same instance can be cast into
    // the field and also given a click listener.
    view = Utils.findRequiredView(source, R.id.btn_validate, "field 'btnValidate' and method 'onClickValidateButton'");
    target.btnValidate = Utils.castView(view, R.id.btn_validate, "field 'btnValidate'", TextView.class);
    btnValidateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickValidateButton();
      }
    });
    // The logout id comes from the other R class, matching the annotation on the fragment's field.
    view = Utils.findRequiredView(source, com.jaldevan.balthazar.android.R.id.btn_logout, "field 'btnLogout' and method 'onClickLogoutButton'");
    target.btnLogout = Utils.castView(view, com.jaldevan.balthazar.android.R.id.btn_logout, "field 'btnLogout'", TextView.class);
    btnLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLogoutButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SwitchChildAccountFragment target = this.target;
    // A second unbind fails here because the first one cleared target; the fragment sets its
    // unbinder to null after unbinding for this reason.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flowLayout = null;
    target.progressBar = null;
    target.errorView = null;
    target.txtTitle = null;
    target.btnValidate = null;
    target.btnLogout = null;

    btnValidateView.setOnClickListener(null);
    btnValidateView = null;
    btnLogoutView.setOnClickListener(null);
    btnLogoutView = null;
  }
}
