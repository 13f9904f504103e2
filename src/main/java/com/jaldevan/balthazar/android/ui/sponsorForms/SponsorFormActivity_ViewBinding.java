/*
 * Binds SponsorFormActivity's views and click handlers with ButterKnife, and undoes that binding.
 * The constructor finds each view by id, failing if one is missing, stores it in the activity's
 * field, and wraps the validate and later buttons in debouncing click listeners that call the
 * activity's handlers. unbind clears those fields and listeners and may run only once.
 */
package com.jaldevan.balthazar.android.ui.sponsorForms;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.forms.views.BalthazarFormView;

public class SponsorFormActivity_ViewBinding implements Unbinder {
  private SponsorFormActivity target;

  private View view2131297051;

  private View view2131297053;

  @UiThread
  public SponsorFormActivity_ViewBinding(SponsorFormActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SponsorFormActivity_ViewBinding(final SponsorFormActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is absent or of the wrong type; the quoted text
    // names the field in that error.
    target.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.activity_toolbar_title_textview, "field 'toolbarTitleTextView'", TextView.class);
    target.sponsorLogoImageView = Utils.findRequiredViewAsType(source, R.id.sponsor_form_sponsor_logo_imageview, "field 'sponsorLogoImageView'", ImageView.class);
    target.formView = Utils.findRequiredViewAsType(source, R.id.sponsor_form_formview, "field 'formView'", BalthazarFormView.class);
    view = Utils.findRequiredView(source, R.id.sponsor_form_validate_button, "field 'validateButtonView' and method 'onValidateButtonClicked'");
    target.validateButtonView = view;
    // The button is also kept in view2131297053 so that unbind can detach its listener.
    view2131297053 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap does not submit
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onValidateButtonClicked();
      }
    });
    // The later button has no field on the activity; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.sponsor_form_later_button, "method 'onLaterButtonClicked'");
    view2131297051 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLaterButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SponsorFormActivity target = this.target;
    // target is nulled on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitleTextView = null;
    target.sponsorLogoImageView = null;
    target.formView = null;
    target.validateButtonView = null;

    view2131297053.setOnClickListener(null);
    view2131297053 = null;
    view2131297051.setOnClickListener(null);
    view2131297051 = null;
  }
}
