/*
 * Connects LocalNotificationActivity's tab layout field to its view, and disconnects it when the
 * activity no longer needs it; unbind may run only once.
 */
package com.jaldevan.balthazar.android.ui.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.jaldevan.balthazar.android.R;

public class LocalNotificationActivity_ViewBinding implements Unbinder {
  private LocalNotificationActivity target;

  @UiThread
  public LocalNotificationActivity_ViewBinding(LocalNotificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalNotificationActivity_ViewBinding(LocalNotificationActivity target, View source) {
    this.target = target;

    target.screenTabLayout = Utils.findRequiredViewAsType(source, R.id.notifscreen_tablayout, "field 'screenTabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalNotificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.screenTabLayout = null;
  }
}
