/*
 * Wires the fields of one welcome page to its layout views and releases them. Construction runs
 * eight required lookups against a source view and stores the page. Unbind takes the stored page,
 * clears this binder's own reference before touching the page, and then sets every bound field to
 * null, which leaves the page holding no views.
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
 * Binds the title, the description, a phone image and three indicators and the centre views of WelcomePage04View inside the page's own
 * inflated layout; unbind clears them and may be called only once.
 */
public class WelcomePage04View_ViewBinding implements Unbinder {
  private WelcomePage04View target;

  @UiThread
  public WelcomePage04View_ViewBinding(WelcomePage04View target) {
    // The source defaults to the page, so ids are searched among the page's own children.
    this(target, target);
  }

  @UiThread
  public WelcomePage04View_ViewBinding(WelcomePage04View target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionView'", TextView.class);
    target.imagePhone = Utils.findRequiredView(source, R.id.image_phone, "field 'imagePhone'");
    // The three indicators are looked up by distinct ids and kept as untyped views.
    target.indicator1 = Utils.findRequiredView(source, R.id.image_indicator1, "field 'indicator1'");
    target.indicator2 = Utils.findRequiredView(source, R.id.image_indicator2, "field 'indicator2'");
    target.indicator3 = Utils.findRequiredView(source, R.id.image_indicator3, "field 'indicator3'");
    target.centerCircle = Utils.findRequiredView(source, R.id.center_circle, "field 'centerCircle'");
    target.centerContainer = Utils.findRequiredView(source, R.id.welcome_center_container, "field 'centerContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomePage04View target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so that any later unbind hits the check above and throws instead
    // of clearing twice.
    this.target = null;

    target.titleView = null;
    target.descriptionView = null;
    target.imagePhone = null;
    target.indicator1 = null;
    target.indicator2 = null;
    target.indicator3 = null;
    target.centerCircle = null;
    target.centerContainer = null;
  }
}
