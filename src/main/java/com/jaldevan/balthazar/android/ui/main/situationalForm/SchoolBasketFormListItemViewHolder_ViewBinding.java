/*
 * Binds a SchoolBasketFormListItemViewHolder to its item layout through ButterKnife's Utils
 * lookups. The constructor finds the logo image, the large image and the tags text inside the
 * source view and stores them on the holder, then resolves three colors from the source's context
 * into the holder's color fields. unbind nulls the view fields and works once per binding, because
 * the first call drops the held target.
 */
package com.jaldevan.balthazar.android.ui.main.situationalForm;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.cahiersdevacances.R;

public class SchoolBasketFormListItemViewHolder_ViewBinding implements Unbinder {
  private SchoolBasketFormListItemViewHolder target;

  @UiThread
  public SchoolBasketFormListItemViewHolder_ViewBinding(SchoolBasketFormListItemViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup checks the view's presence and type, and the quoted field name is used
    // in the failure message.
    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.item_partners_list_logo_imageview, "field 'logoImageView'", ImageView.class);
    target.imgBig = Utils.findRequiredViewAsType(source, com.jaldevan.balthazar.android.R.id.item_partners_list_image1_imageview, "field 'imgBig'", ImageView.class);
    target.txtTags = Utils.findRequiredViewAsType(source, com.jaldevan.balthazar.android.R.id.item_partners_list_tags_textview, "field 'txtTags'", TextView.class);
    // Colors come from the item view's own context, so the holder gets resolved int values before
    // any row is drawn.
    Context context = source.getContext();
    target.colorTextUnselected = ContextCompat.getColor(context, com.jaldevan.balthazar.android.R.color.greyish_brown);
    target.colorTextSubtitleUnselected = ContextCompat.getColor(context, com.jaldevan.balthazar.android.R.color.greyish);
    target.colorTextSelected = ContextCompat.getColor(context, com.jaldevan.balthazar.android.R.color.colorWhite);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolBasketFormListItemViewHolder target = this.target;
    // A second unbind call lands here, because the first call nulled the target field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the three view references are cleared; the color fields are plain ints and keep their
    // values.
    target.logoImageView = null;
    target.imgBig = null;
    target.txtTags = null;
  }
}
