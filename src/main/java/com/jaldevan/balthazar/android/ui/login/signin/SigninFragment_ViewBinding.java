/*
 * Binds the sign-in fragment's four view fields by id and clears them again. The constructor looks
 * each view up in the inflated root, and unbind() resets the same fields to null, so the fragment
 * must not use them afterwards; a binding can be cleared only once.
 */
package com.jaldevan.balthazar.android.ui.login.signin;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.BalthazarFormFieldPasswordType;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.BalthazarFormFieldTextType;

public class SigninFragment_ViewBinding implements Unbinder {
  private SigninFragment target;

  @UiThread
  public SigninFragment_ViewBinding(SigninFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from the layout or the view has a
    // different type, so the layout must contain all four.
    target.emailFormFieldView = Utils.findRequiredViewAsType(source, R.id.signin_email_edittext, "field 'emailFormFieldView'", BalthazarFormFieldTextType.class);
    target.passwordFormFieldView = Utils.findRequiredViewAsType(source, R.id.signin_password_edittext, "field 'passwordFormFieldView'", BalthazarFormFieldPasswordType.class);
    target.btnForgottenPassword = Utils.findRequiredViewAsType(source, R.id.btn_forgotten_password, "field 'btnForgottenPassword'", TextView.class);
    target.txtSocialLoginRemovedInfo = Utils.findRequiredViewAsType(source, R.id.txt_infos, "field 'txtSocialLoginRemovedInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SigninFragment target = this.target;
    // target doubles as the cleared flag: it is nulled before the fields, so a second call throws
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailFormFieldView = null;
    target.passwordFormFieldView = null;
    target.btnForgottenPassword = null;
    target.txtSocialLoginRemovedInfo = null;
  }
}
