/*
 * Links each view field of AddChildAccountFragment to the view with the matching id in the
 * inflated layout, and clears those links again. The constructor looks up and casts every view,
 * and onCreateView keeps the result as the fragment's Unbinder. unbind nulls the fragment's fields
 * along with its own target reference, so it works only once.
 */
package com.jaldevan.balthazar.android.ui.profile.switcher.add;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.ui.core.forms.views.BalthazarFormView;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.cahiersdevacances.R;

import org.apmem.tools.layouts.FlowLayout;

public class AddChildAccountFragment_ViewBinding implements Unbinder {
  private AddChildAccountFragment target;

  @UiThread
  public AddChildAccountFragment_ViewBinding(AddChildAccountFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing from source or the view has
    // another type, so the layout must contain all six views.
    target.formView = Utils.findRequiredViewAsType(source, R.id.formview, "field 'formView'", BalthazarFormView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.signup_progressbar, "field 'progressBar'", ProgressBar.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.signup_errorview, "field 'errorView'", ErrorView.class);
    target.btnValidate = Utils.findRequiredViewAsType(source, R.id.btn_validate, "field 'btnValidate'", TextView.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, com.jaldevan.balthazar.android.R.id.group_levelOfEducation, "field 'flowLayout'", FlowLayout.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, com.jaldevan.balthazar.android.R.id.content_container, "field 'contentContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddChildAccountFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.formView = null;
    target.progressBar = null;
    target.errorView = null;
    target.btnValidate = null;
    target.flowLayout = null;
    target.contentContainer = null;
  }
}
