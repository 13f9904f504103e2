/*
 * Finds the discipline icon, title and subtitle views in a search result row and stores them on
 * SearchItemViewHolder. unbind nulls the target and then the three fields, and it throws if called
 * a second time.
 */
package com.jaldevan.balthazar.android.ui.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

/**
 * Binds the icon, title and subtitle of a search result row.
 */
public class SearchItemViewHolder_ViewBinding implements Unbinder {
  private SearchItemViewHolder target;

  @UiThread
  public SearchItemViewHolder_ViewBinding(SearchItemViewHolder target, View source) {
    this.target = target;

    // A row layout missing any of these ids, or holding a view of another type, fails here when
    // the holder is bound, not later when it is filled.
    target.disciplineIcon = Utils.findRequiredViewAsType(source, R.id.discipline_icon, "field 'disciplineIcon'", ImageView.class);
    target.searchTitle = Utils.findRequiredViewAsType(source, R.id.search_title, "field 'searchTitle'", TextView.class);
    target.searchSubTitle = Utils.findRequiredViewAsType(source, R.id.search_sub_title, "field 'searchSubTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.disciplineIcon = null;
    target.searchTitle = null;
    target.searchSubTitle = null;
  }
}
