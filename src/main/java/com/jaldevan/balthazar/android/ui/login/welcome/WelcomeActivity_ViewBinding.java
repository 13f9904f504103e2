/*
 * Connects a WelcomeActivity to its views. It finds the pager and indicator and installs click
 * listeners on the sign-up and sign-in buttons that call the activity's handlers. The button views
 * are kept so unbind can remove those listeners. unbind also nulls the activity's view fields and
 * may run only once.
 */
package com.jaldevan.balthazar.android.ui.login.welcome;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

import me.relex.circleindicator.CircleIndicator;

public class WelcomeActivity_ViewBinding implements Unbinder {

    private WelcomeActivity target;

    private View signUpButtonView;
    private View signInButtonView;

    @UiThread
    public WelcomeActivity_ViewBinding(WelcomeActivity target) {
        // Binds against the window's decor view, the whole content the activity has set, so
        // setContentView must run before this.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
        this.target = target;

        target.descriptionViewPager = Utils.findRequiredViewAsType(source, R.id.welcome_description_viewpager, "field 'descriptionViewPager'", ViewPager.class);
        target.viewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.welcome_indicator, "field 'viewPagerIndicator'", CircleIndicator.class);

        signUpButtonView = Utils.findRequiredView(source, R.id.welcome_sign_up_button, "method 'onSignUpButtonClicked'");
        // DebouncingOnClickListener drops a second click that arrives before the first is handled,
        // so a double tap does not open the screen twice.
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
        WelcomeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.descriptionViewPager = null;
        target.viewPagerIndicator = null;

        // The listeners are removed so the buttons no longer reach the activity after unbinding.
        signUpButtonView.setOnClickListener(null);
        signUpButtonView = null;
        signInButtonView.setOnClickListener(null);
        signInButtonView = null;
    }
}
