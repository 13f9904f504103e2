/*
 * Binds the three views of a sponsors domain grid cell onto the fields of a
 * SponsorsDomainGridViewHolder, and clears them again in unbind. The constructor looks up each
 * view by id inside the inflated item view and casts it to the field's type. Unbind then drops
 * both the holder and its view references.
 */
package com.jaldevan.balthazar.android.ui.main.partners.domains;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.cahiersdevacances.R;

public class SponsorsDomainGridViewHolder_ViewBinding implements Unbinder {
  private SponsorsDomainGridViewHolder target;

  @UiThread
  public SponsorsDomainGridViewHolder_ViewBinding(SponsorsDomainGridViewHolder target,
      View source) {
    this.target = target;

    // The title id comes from the com.jaldevan.cahiersdevacances R class, while the other two ids
    // come from com.jaldevan.balthazar.android.R.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleTextView'", TextView.class);
    target.imgFavorite = Utils.findRequiredViewAsType(source, com.jaldevan.balthazar.android.R.id.icon_favorite, "field 'imgFavorite'", ImageView.class);
    target.imageView = Utils.findRequiredViewAsType(source, com.jaldevan.balthazar.android.R.id.image, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SponsorsDomainGridViewHolder target = this.target;
    // Unbind may run only once per binding; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is nulled before the fields are cleared, so the guard above already holds even if
    // clearing is interrupted.
    this.target = null;

    target.titleTextView = null;
    target.imgFavorite = null;
    target.imageView = null;
  }
}
