/*
 * Connects ForgottenPasswordFragment's emailEditText to the view with id
 * forgotten_password_email_edittext in the given layout, and clears that field on unbind. Binding
 * fails if the layout lacks that id. The first unbind nulls target, so any second unbind throws
 * IllegalStateException.
 */
package com.jaldevan.balthazar.android.ui.login.password;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class ForgottenPasswordFragment_ViewBinding implements Unbinder {

    private ForgottenPasswordFragment target;

    @UiThread
    public ForgottenPasswordFragment_ViewBinding(ForgottenPasswordFragment target, View source) {
        this.target = target;

        target.emailEditText = Utils.findRequiredViewAsType(source, R.id.forgotten_password_email_edittext, "field 'emailEditText'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForgottenPasswordFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emailEditText = null;
    }

}
