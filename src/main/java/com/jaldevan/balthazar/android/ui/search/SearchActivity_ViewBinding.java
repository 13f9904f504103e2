/*
 * Finds the search field, the result list and the progress and error views in the activity's
 * window, or in a given root, and writes them into the activity's fields. unbind clears the target
 * first and then all five fields, so it works only once per binding.
 */
package com.jaldevan.balthazar.android.ui.search;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;

/**
 * Binds the search field, the result list and its progress and error panels of SearchActivity.
 */
public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Binding against the decor view requires setContentView to have run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.content_list, "field 'recyclerView'", RecyclerView.class);
    // progressBar and errorViewContainer are looked up without a type cast, so only a missing id
    // makes them fail. The other three lookups also throw when the view has another type.
    target.progressBar = Utils.findRequiredView(source, R.id.list_progress_bar, "field 'progressBar'");
    target.errorViewContainer = Utils.findRequiredView(source, R.id.list_error_view_container, "field 'errorViewContainer'");
    target.errorView = Utils.findRequiredViewAsType(source, R.id.list_error_view, "field 'errorView'", ErrorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.errorViewContainer = null;
    target.errorView = null;
  }
}
