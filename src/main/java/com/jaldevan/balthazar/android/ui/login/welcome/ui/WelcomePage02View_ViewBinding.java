/*
 * Connects one welcome page to the views of its layout: seven lookups at construction fill the
 * page's fields, and unbind sets the same seven back to null. Only the fields named in the lookups
 * are touched, so a view added to the page needs both a lookup line here and a matching clear in
 * unbind.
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
 * Binds the title, the description, three stacked images and the centre views of WelcomePage02View inside the page's own
 * inflated layout; unbind clears them and may be called only once.
 */
public class WelcomePage02View_ViewBinding implements Unbinder {
  private WelcomePage02View target;

  @UiThread
  public WelcomePage02View_ViewBinding(WelcomePage02View target) {
    // Delegates with the page itself as the root searched for each id.
    this(target, target);
  }

  @UiThread
  public WelcomePage02View_ViewBinding(WelcomePage02View target, View source) {
    this.target = target;

    // Only the two text views are cast. The images and centre views are kept as plain View, so a
    // mismatched widget type in the layout fails only for these two.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionView'", TextView.class);
    target.imageTop = Utils.findRequiredView(source, R.id.image_top, "field 'imageTop'");
    target.imageCenter = Utils.findRequiredView(source, R.id.image_center, "field 'imageCenter'");
    target.imageBottom = Utils.findRequiredView(source, R.id.image_bottom, "field 'imageBottom'");
    target.centerCircle = Utils.findRequiredView(source, R.id.center_circle, "field 'centerCircle'");
    target.centerContainer = Utils.findRequiredView(source, R.id.welcome_center_container, "field 'centerContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomePage02View target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.descriptionView = null;
    target.imageTop = null;
    target.imageCenter = null;
    target.imageBottom = null;
    target.centerCircle = null;
    target.centerContainer = null;
  }
}
