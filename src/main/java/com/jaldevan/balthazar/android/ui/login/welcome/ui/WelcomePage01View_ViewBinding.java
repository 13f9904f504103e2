/*
 * Fills the view fields of one page object from its layout and empties them again. The constructor
 * with a source does every lookup. The one-argument constructor routes to it with the page as the
 * source. Unbind undoes the lookups field by field, and the stored page reference is what tells a
 * first unbind from a repeated one.
 */
package com.jaldevan.balthazar.android.ui.login.welcome.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

/**
 * Binds the title, the description, a tablet image and a phone image and the centre views of WelcomePage01View inside the page's own
 * inflated layout; unbind clears them and may be called only once.
 */
public class WelcomePage01View_ViewBinding implements Unbinder {
  private WelcomePage01View target;

  @UiThread
  public WelcomePage01View_ViewBinding(WelcomePage01View target) {
    // The page serves as both target and search root, so its layout must already be inflated when
    // this runs.
    this(target, target);
  }

  @UiThread
  public WelcomePage01View_ViewBinding(WelcomePage01View target, View source) {
    this.target = target;

    // A missing id fails here, with the quoted field name in the message.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionView'", TextView.class);
    target.phoneImage = Utils.findRequiredView(source, R.id.phone_image, "field 'phoneImage'");
    target.tabletImage = Utils.findRequiredView(source, R.id.tablet_image, "field 'tabletImage'");
    target.centerCircle = Utils.findRequiredView(source, R.id.center_circle, "field 'centerCircle'");
    target.centerContainer = Utils.findRequiredView(source, R.id.welcome_center_container, "field 'centerContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomePage01View target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.descriptionView = null;
    target.phoneImage = null;
    target.tabletImage = null;
    target.centerCircle = null;
    target.centerContainer = null;
  }
}
