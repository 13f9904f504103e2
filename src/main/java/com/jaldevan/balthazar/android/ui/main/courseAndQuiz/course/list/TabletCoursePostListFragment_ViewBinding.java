/*
 * Sets the fragment's recyclerView field from the given view, which must contain the list id, and
 * clears the field on unbind.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course.list;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.cahiersdevacances.R;

/**
 * Binds the list of course chapters shown beside a course on tablets.
 */
public class TabletCoursePostListFragment_ViewBinding implements Unbinder {
  private TabletCoursePostListFragment target;

  @UiThread
  public TabletCoursePostListFragment_ViewBinding(TabletCoursePostListFragment target, View source) {
    this.target = target;

    // Throws if source has no view with this id or the view is not a RecyclerView; the quoted text
    // names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabletCoursePostListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the reference means the fragment holds no view from the unbound layout.
    target.recyclerView = null;
  }
}
