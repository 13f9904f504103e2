/*
 * Connects MainActivity's view fields to views in its window, and disconnects them when the
 * activity no longer needs them. Construction looks up four views by id and assigns them straight
 * to the activity's fields; unbind sets those fields back to null and may run only once.
 */
package com.jaldevan.balthazar.android.ui.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.bottombar.BottomBar;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // With no source view given, it searches the window's decor view, so the activity's content
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup must find a view of the given type; the quoted field name is only used in the
    // error raised when the view is missing or of the wrong type.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.screenToolbarTextView = Utils.findRequiredViewAsType(source, R.id.mainscreen_toolbar_title_textview, "field 'screenToolbarTextView'", TextView.class);
    target.screenTabLayout = Utils.findRequiredViewAsType(source, R.id.mainscreen_tablayout, "field 'screenTabLayout'", TabLayout.class);
    target.screenBottomBar = Utils.findRequiredViewAsType(source, R.id.mainscreen_bottombar, "field 'screenBottomBar'", BottomBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that any later unbind call fails fast.
    this.target = null;

    target.appBarLayout = null;
    target.screenToolbarTextView = null;
    target.screenTabLayout = null;
    target.screenBottomBar = null;
  }
}
