/*
 * Assigns the fragment's RecyclerView from the given root view and fails at once if the list id is
 * absent or is not a RecyclerView. unbind nulls that field and the binding's link to the fragment.
 */
package com.jaldevan.balthazar.android.ui.main.news.list;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.cahiersdevacances.R;

/**
 * Binds the news list; unbind clears it and may run only once.
 */
public class NewsListFragment_ViewBinding implements Unbinder {
  private NewsListFragment target;

  @UiThread
  public NewsListFragment_ViewBinding(NewsListFragment target, View source) {
    this.target = target;

    // source is the fragment's inflated root. The lookup searches that root and its descendants
    // for the list id.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
