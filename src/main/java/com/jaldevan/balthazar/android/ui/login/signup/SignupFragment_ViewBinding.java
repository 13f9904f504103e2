/*
 * Wires a SignupFragment to its layout. The constructor looks up four views in the given root and
 * stores them in the fragment's fields, and unbind clears those fields again. Each lookup is
 * required, so a layout missing any of these ids fails at bind time rather than later. unbind may
 * run only once per binding.
 */
package com.jaldevan.balthazar.android.ui.login.signup;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.forms.views.BalthazarFormView;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;

public class SignupFragment_ViewBinding implements Unbinder {

    private SignupFragment target;

    @UiThread
    public SignupFragment_ViewBinding(SignupFragment target, View source) {
        this.target = target;

        target.formView = Utils.findRequiredViewAsType(source, R.id.signup_formview, "field 'formView'", BalthazarFormView.class);
        target.progressBar = Utils.findRequiredView(source, com.jaldevan.cahiersdevacances.R.id.signup_progressbar, "field 'progressBar'");
        target.errorView = Utils.findRequiredViewAsType(source, com.jaldevan.cahiersdevacances.R.id.signup_errorview, "field 'errorView'", ErrorView.class);
        target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'txtDescription'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local before the field is cleared, so the fragment's fields
        // can still be nulled. A second call finds null and throws.
        SignupFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.formView = null;
        target.progressBar = null;
        target.errorView = null;
        target.txtDescription = null;
    }
}
