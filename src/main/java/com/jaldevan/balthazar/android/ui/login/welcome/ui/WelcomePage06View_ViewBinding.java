/*
 * Attaches eight views from a page's layout to that page's fields in one constructor pass, and
 * detaches them in unbind. The binder keeps the page only between these two calls. A null stored
 * page means unbind already ran, and a second call throws IllegalStateException rather than
 * touching the page again.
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
 * Binds the title, the description, a hand, a dot and two check marks and the centre views of WelcomePage06View inside the page's own
 * inflated layout; unbind clears them and may be called only once.
 */
public class WelcomePage06View_ViewBinding implements Unbinder {
  private WelcomePage06View target;

  @UiThread
  public WelcomePage06View_ViewBinding(WelcomePage06View target) {
    // Convenience form for when the page is also the view that contains the ids.
    this(target, target);
  }

  @UiThread
  public WelcomePage06View_ViewBinding(WelcomePage06View target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionView'", TextView.class);
    // The hand, the dot and the two checks are typed as View, so any widget kind in the layout
    // satisfies these lookups.
    target.hand01 = Utils.findRequiredView(source, R.id.hand01, "field 'hand01'");
    target.dot01 = Utils.findRequiredView(source, R.id.dot01, "field 'dot01'");
    target.check01 = Utils.findRequiredView(source, R.id.check01, "field 'check01'");
    target.check02 = Utils.findRequiredView(source, R.id.check02, "field 'check02'");
    target.centerCircle = Utils.findRequiredView(source, R.id.center_circle, "field 'centerCircle'");
    target.centerContainer = Utils.findRequiredView(source, R.id.welcome_center_container, "field 'centerContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomePage06View target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, in the same order, releasing the page's
    // hold on its layout views.
    target.titleView = null;
    target.descriptionView = null;
    target.hand01 = null;
    target.dot01 = null;
    target.check01 = null;
    target.check02 = null;
    target.centerCircle = null;
    target.centerContainer = null;
  }
}
