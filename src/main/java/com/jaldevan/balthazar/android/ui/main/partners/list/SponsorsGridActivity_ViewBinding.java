/*
 * Binds SponsorsGridActivity fields. The one-argument constructor uses the window's decor view as
 * the search root. The toolbar and title views are looked up by id and must exist with the
 * expected types, and the navigation icon dimension is read in pixels. unbind runs once, clears
 * the two views, and throws IllegalStateException if repeated.
 */
package com.jaldevan.balthazar.android.ui.main.partners.list;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.cahiersdevacances.R;

public class SponsorsGridActivity_ViewBinding implements Unbinder {
  private SponsorsGridActivity target;

  @UiThread
  public SponsorsGridActivity_ViewBinding(SponsorsGridActivity target) {
    // The decor view spans the whole window, so ids anywhere in the activity's content view are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SponsorsGridActivity_ViewBinding(SponsorsGridActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.activity_toolbar_title, "field 'toolbarTitle'", TextView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // getDimensionPixelSize rounds to whole pixels, giving at least 1 for any nonzero size.
    target.toolbarNavigationSize = res.getDimensionPixelSize(com.jaldevan.balthazar.android.R.dimen.toolbar_navigation_icon);
  }

  @Override
  @CallSuper
  public void unbind() {
    SponsorsGridActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
  }
}
