/*
 * Finds the row's logo, title and excerpt views by id in the inflated item and assigns them to the
 * holder's package-visible fields. A missing or wrongly typed view fails with an error that names
 * the field. unbind nulls those fields and the stored target.
 */
package com.jaldevan.balthazar.android.ui.main.news.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class NewsListViewHolder_ViewBinding implements Unbinder {
  private NewsListViewHolder target;

  @UiThread
  public NewsListViewHolder_ViewBinding(NewsListViewHolder target, View source) {
    this.target = target;

    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.item_news_list_logo_imageview, "field 'logoImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.item_news_list_title_textview, "field 'titleTextView'", TextView.class);
    target.excerptTextView = Utils.findRequiredViewAsType(source, R.id.item_news_list_excerpt_textview, "field 'excerptTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsListViewHolder target = this.target;
    // A null target marks bindings that were already released, so a second unbind on the same
    // object throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoImageView = null;
    target.titleTextView = null;
    target.excerptTextView = null;
  }
}
