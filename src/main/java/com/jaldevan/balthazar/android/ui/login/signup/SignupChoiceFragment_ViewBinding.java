/*
 * Connects SignupChoiceFragment's fields and click handlers to views in the inflated layout, and
 * undoes that in unbind. The constructor looks up the title and description TextViews and the
 * three signup buttons with Utils.findRequired* calls, which fail with the given descriptive
 * string when a view is absent. Each button gets a debouncing listener that forwards to the
 * matching fragment method. The button views are kept so unbind can remove those listeners. unbind
 * works once; a second call throws IllegalStateException.
 */
package com.jaldevan.balthazar.android.ui.login.signup;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevan.cahiersdevacances.R;

public class SignupChoiceFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; nulled in unbind, which is how a repeated unbind is detected.
   */
  private SignupChoiceFragment target;

  /**
   * Kept only so unbind can remove this button's click listener.
   */
  private View view2131362503;

  private View view2131362504;

  private View view2131362507;

  @UiThread
  public SignupChoiceFragment_ViewBinding(SignupChoiceFragment target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, com.jaldevan.balthazar.android.R.id.txt_description, "field 'txtDescription'", TextView.class);
    view = Utils.findRequiredView(source, com.jaldevan.balthazar.android.R.id.signup_facebook_button, "method 'onFacebookButtonClicked'");
    view2131362503 = view;
    // ButterKnife's debouncing listener ignores a click that arrives while a previous one is still
    // pending, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, com.jaldevan.balthazar.android.R.id.signup_google_button, "method 'onGoogleButtonClicked'");
    view2131362504 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoogleButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, com.jaldevan.balthazar.android.R.id.signup_mail_button, "method 'onEmailButtonClicked'");
    view2131362507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmailButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignupChoiceFragment target = this.target;
    // The target is null only after a previous unbind, which already cleared every view reference
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and removing the listeners breaks the links between the destroyed views
    // and the fragment in both directions.
    target.txtTitle = null;
    target.txtDescription = null;

    view2131362503.setOnClickListener(null);
    view2131362503 = null;
    view2131362504.setOnClickListener(null);
    view2131362504 = null;
    view2131362507.setOnClickListener(null);
    view2131362507 = null;
  }
}
