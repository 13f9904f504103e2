/*
 * Connects a SponsorGridViewHolder to its card layout. The constructor finds the logo, bottom
 * image and tags views by id, failing if any is missing or has another type, and reads three
 * colors from resources. unbind nulls the view fields, which the holder's null checks on imgBig
 * depend on. It throws IllegalStateException if called a second time.
 */
package com.jaldevan.balthazar.android.ui.main.partners.list;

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

public class SponsorGridViewHolder_ViewBinding implements Unbinder {
  private SponsorGridViewHolder target;

  @UiThread
  public SponsorGridViewHolder_ViewBinding(SponsorGridViewHolder target, View source) {
    this.target = target;

    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.item_partners_list_logo_imageview, "field 'logoImageView'", ImageView.class);
    target.imgBig = Utils.findRequiredViewAsType(source, com.jaldevan.balthazar.android.R.id.item_partners_list_image1_imageview, "field 'imgBig'", ImageView.class);
    target.txtTags = Utils.findRequiredViewAsType(source, com.jaldevan.balthazar.android.R.id.item_partners_list_tags_textview, "field 'txtTags'", TextView.class);
    Context context = source.getContext();
    target.colorTextUnselected = ContextCompat.getColor(context, com.jaldevan.balthazar.android.R.color.greyish_brown);
    target.colorTextChapterUnselected = ContextCompat.getColor(context, com.jaldevan.balthazar.android.R.color.greyish);
    target.colorSelected = ContextCompat.getColor(context, com.jaldevan.balthazar.android.R.color.colorWhite);
  }

  @Override
  @CallSuper
  public void unbind() {
    SponsorGridViewHolder target = this.target;
    // Because target is cleared right after this check, only the first unbind call succeeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoImageView = null;
    target.imgBig = null;
    target.txtTags = null;
  }
}
