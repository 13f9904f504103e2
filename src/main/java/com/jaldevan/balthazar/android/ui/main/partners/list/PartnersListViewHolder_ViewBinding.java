/*
 * Connects a PartnersListViewHolder to its inflated layout. The constructor looks up the three
 * views by id, requiring each to exist with the expected type, and resolves the three color
 * resources for the source view's context. unbind releases the view references and can run only
 * once. The color fields are plain ints and stay set after unbinding.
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

public class PartnersListViewHolder_ViewBinding implements Unbinder {
  private PartnersListViewHolder target;

  @UiThread
  public PartnersListViewHolder_ViewBinding(PartnersListViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type. The
    // quoted field name is used in that error message.
    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.item_partners_list_logo_imageview, "field 'logoImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.item_partners_list_title_textview, "field 'titleTextView'", TextView.class);
    target.excerptTextView = Utils.findRequiredViewAsType(source, R.id.item_partners_list_excerpt_textview, "field 'excerptTextView'", TextView.class);
    Context context = source.getContext();
    target.colorTextUnselected = ContextCompat.getColor(context, com.jaldevan.balthazar.android.R.color.greyish_brown);
    target.colorTextChapterUnselected = ContextCompat.getColor(context, com.jaldevan.balthazar.android.R.color.greyish);
    target.colorSelected = ContextCompat.getColor(context, com.jaldevan.balthazar.android.R.color.colorWhite);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartnersListViewHolder target = this.target;
    // Clearing target first is what makes a second unbind call throw instead of silently
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoImageView = null;
    target.titleTextView = null;
    target.excerptTextView = null;
  }
}
