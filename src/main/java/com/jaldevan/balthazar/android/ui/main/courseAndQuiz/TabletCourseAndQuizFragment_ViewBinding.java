/*
 * Sets the tablet course-and-quiz fragment's error view field from its layout, found under the
 * discipline list error view id. It nulls the field on unbind, which may run only once per
 * binding.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;

/**
 * Binds the error view of TabletCourseAndQuizFragment.
 */
public class TabletCourseAndQuizFragment_ViewBinding implements Unbinder {
  private TabletCourseAndQuizFragment target;

  @UiThread
  public TabletCourseAndQuizFragment_ViewBinding(TabletCourseAndQuizFragment target, View source) {
    this.target = target;

    target.errorView = Utils.findRequiredViewAsType(source, R.id.course_discipline_list_errorview, "field 'errorView'", ErrorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabletCourseAndQuizFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the field, so a repeated unbind throws above instead of
    // reaching a stale fragment.
    this.target = null;

    target.errorView = null;
  }
}
