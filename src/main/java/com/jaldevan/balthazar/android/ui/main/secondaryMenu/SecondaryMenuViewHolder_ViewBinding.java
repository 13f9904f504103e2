/*
 * Binds the icon and title views of a secondary-menu row into its view holder and drops both on
 * unbind. The views are found before the holder fills them, and unbind works only once.
 */
package com.jaldevan.balthazar.android.ui.main.secondaryMenu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class SecondaryMenuViewHolder_ViewBinding implements Unbinder {
  private SecondaryMenuViewHolder target;

  @UiThread
  public SecondaryMenuViewHolder_ViewBinding(SecondaryMenuViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so both fields are
    // non-null after construction.
    target.categoryIconImageView = Utils.findRequiredViewAsType(source, R.id.item_secondary_menu_category_icon_imageview, "field 'categoryIconImageView'", ImageView.class);
    target.categoryTitleTextView = Utils.findRequiredViewAsType(source, R.id.item_secondary_menu_category_title_textview, "field 'categoryTitleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecondaryMenuViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryIconImageView = null;
    target.categoryTitleTextView = null;
  }
}
