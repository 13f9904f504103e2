/*
 * Attaches the fragment's sign-up and sign-in click handlers to buttons found in the inflated
 * root, with no field bindings. The two button views are kept so unbind can detach the listeners,
 * and unbind throws if called a second time.
 */
package com.jaldevan.balthazar.android.ui.login.welcome;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class WelcomeVideoFragment_ViewBinding implements Unbinder {

    private WelcomeVideoFragment target;

    private View signUpButtonView;
    private View signInButtonView;

    @UiThread
    public WelcomeVideoFragment_ViewBinding(final WelcomeVideoFragment target, View source) {
        this.target = target;

        signUpButtonView = Utils.findRequiredView(source, R.id.welcome_sign_up_button, "method 'onSignUpButtonClicked'");
        // The listener captures the final target, so clicks go to the fragment until unbind
        // removes the listener.
        signUpButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSignUpButtonClicked();
            }
        });

        signInButtonView = Utils.findRequiredView(source, R.id.welcome_sign_in_button, "method 'onSignInButtonClicked'");
        signInButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSignInButtonClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Here target serves only as the once-only flag, since there are no fragment fields to
        // clear.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        signUpButtonView.setOnClickListener(null);
        signUpButtonView = null;
        signInButtonView.setOnClickListener(null);
        signInButtonView = null;
    }
}
