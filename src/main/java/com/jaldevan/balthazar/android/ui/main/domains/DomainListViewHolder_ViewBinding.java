/*
 * Binds DomainListViewHolder for ButterKnife: the constructor looks up the required title
 * TextView, failing if it is absent, and resolves the orange unselected colour; unbind releases
 * the view reference.
 */
package com.jaldevan.balthazar.android.ui.main.domains;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.cahiersdevacances.R;

public class DomainListViewHolder_ViewBinding implements Unbinder {
  private DomainListViewHolder target;

  @UiThread
  public DomainListViewHolder_ViewBinding(DomainListViewHolder target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleTextView'", TextView.class);
    Context context = source.getContext();
    // The colour is a plain int, so unbind leaves it set.
    target.colorTextUnselected = ContextCompat.getColor(context, com.jaldevan.balthazar.android.R.color.orange_app);
  }

  @Override
  @CallSuper
  public void unbind() {
    DomainListViewHolder target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
  }
}
