package com.jaldevan.balthazar.android.ui.main.domains;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

/**
 * Binds the border view declared in AbstractDomainList; the bindings of the list fragments extend
 * this one and call it first.
 */
public class AbstractDomainList_ViewBinding implements Unbinder {
  private AbstractDomainList target;

  @UiThread
  public AbstractDomainList_ViewBinding(AbstractDomainList target, View source) {
    this.target = target;

    target.border = Utils.findRequiredView(source, R.id.border, "field 'border'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AbstractDomainList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.border = null;
  }
}
