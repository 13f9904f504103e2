/*
 * Binds the fragment's recycler view from its layout and releases it on unbind. The field is
 * usable from construction until unbind, and unbind may run only once.
 */
package com.jaldevan.balthazar.android.ui.main.secondaryMenu;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class SecondaryMenuFragment_ViewBinding implements Unbinder {
  private SecondaryMenuFragment target;

  @UiThread
  public SecondaryMenuFragment_ViewBinding(SecondaryMenuFragment target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a RecyclerView, so a layout change fails at
    // bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.secondary_menu_category_list_recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecondaryMenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail with the exception above.
    this.target = null;

    target.recyclerView = null;
  }
}
