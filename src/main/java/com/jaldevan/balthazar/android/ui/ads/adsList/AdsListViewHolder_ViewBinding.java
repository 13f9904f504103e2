/*
 * Wires an ads list view holder to its item layout. The constructor finds the image view and the
 * progress view in the given item view and stores them on the holder. unbind clears both
 * references and may run only once per binding.
 */
package com.jaldevan.balthazar.android.ui.ads.adsList;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class AdsListViewHolder_ViewBinding implements Unbinder {
  private AdsListViewHolder target;

  @UiThread
  public AdsListViewHolder_ViewBinding(AdsListViewHolder target, View source) {
    this.target = target;

    target.adImageView = Utils.findRequiredViewAsType(source, R.id.item_list_ad_imageview, "field 'adImageView'", ImageView.class);
    target.progress = Utils.findRequiredView(source, com.jaldevan.cahiersdevacances.R.id.progress, "field 'progress'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AdsListViewHolder target = this.target;
    // A second unbind call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adImageView = null;
    target.progress = null;
  }
}
