/*
 * Fills CourseActivity's toolbar title and empty view fields from its layout and clears them again
 * on unbind. The one-argument constructor searches the window's decor view. A binding can be
 * unbound only once.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;

/**
 * Binds the toolbar title and the empty view of CourseActivity; both exist in the phone and the
 * tablet layouts.
 */
public class CourseActivity_ViewBinding implements Unbinder {
  private CourseActivity target;

  @UiThread
  public CourseActivity_ViewBinding(CourseActivity target) {
    // The decor view holds the whole window content, so the ids are found in whichever layout
    // setContentView inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseActivity_ViewBinding(CourseActivity target, View source) {
    this.target = target;

    target.screenToolbarTextView = Utils.findRequiredViewAsType(source, R.id.course_toolbar_title_textview, "field 'screenToolbarTextView'", TextView.class);
    target.emptyErrorView = Utils.findRequiredViewAsType(source, R.id.course_empty_errorview, "field 'emptyErrorView'", ErrorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseActivity target = this.target;
    // A second unbind throws rather than running again, because the target was already released by
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.screenToolbarTextView = null;
    target.emptyErrorView = null;
  }
}
