/*
 * Looks up the icon, title and install button views of one catalog row and stores them in the view
 * holder's fields, then clears them all on unbind.
 */
package com.jaldevan.balthazar.android.ui.main.catalogApps;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class ApplicationCatalogViewHolder_ViewBinding implements Unbinder {
  private ApplicationCatalogViewHolder target;

  @UiThread
  public ApplicationCatalogViewHolder_ViewBinding(ApplicationCatalogViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup fail, and the description string
    // names the field in the message.
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.application_catalog_icon_imageview, "field 'iconImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.application_catalog_title_textview, "field 'titleTextView'", TextView.class);
    target.installButton = Utils.findRequiredViewAsType(source, R.id.application_catalog_install_button_textview, "field 'installButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplicationCatalogViewHolder target = this.target;
    // Unbinding twice fails here, because the target is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImageView = null;
    target.titleTextView = null;
    target.installButton = null;
  }
}
