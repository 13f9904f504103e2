/*
 * Binds the four QuizActivity view fields to their layout views by id and nulls them on unbind,
 * following ButterKnife's Unbinder contract.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.core.views.viewpager.DirectionAllowedViewPager;

public class QuizActivity_ViewBinding implements Unbinder {
  private QuizActivity target;

  @UiThread
  public QuizActivity_ViewBinding(QuizActivity target) {
    // Binds against the activity window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuizActivity_ViewBinding(QuizActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or of the wrong type; the quoted field
    // name appears in that error.
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", FrameLayout.class);
    target.screenToolbarTextView = Utils.findRequiredViewAsType(source, R.id.quiz_toolbar_title_textview, "field 'screenToolbarTextView'", TextView.class);
    target.questionsViewPager = Utils.findRequiredViewAsType(source, R.id.quiz_questions_viewpager, "field 'questionsViewPager'", DirectionAllowedViewPager.class);
    target.emptyErrorView = Utils.findRequiredViewAsType(source, R.id.quiz_content_errorview, "field 'emptyErrorView'", ErrorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizActivity target = this.target;
    // A second unbind throws, because target is nulled after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentContainer = null;
    target.screenToolbarTextView = null;
    target.questionsViewPager = null;
    target.emptyErrorView = null;
  }
}
