/*
 * Looks up the web view, the circular progress bar, the position and total labels and the header
 * container of a question view, and assigns them to the view's fields. Every lookup is required,
 * so a layout missing any of these ids fails while the binding is being built rather than later,
 * when a field is first used. unbind clears all five fields and may run only once.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.tests.details;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.CircularProgressBar;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;

/**
 * Binds the question web view and the progression header inside the custom view; the
 * one-argument form searches the view itself, so its children must be inflated first.
 */
public class JobTestDetailQuestionView_ViewBinding implements Unbinder {
  private JobTestDetailQuestionView target;

  @UiThread
  public JobTestDetailQuestionView_ViewBinding(JobTestDetailQuestionView target) {
    // The view is both the target and the search root, so ids are resolved among its own
    // descendants.
    this(target, target);
  }

  @UiThread
  public JobTestDetailQuestionView_ViewBinding(JobTestDetailQuestionView target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.question_web_view, "field 'webView'", BalthazarWebView.class);
    target.questionProgressBar = Utils.findRequiredViewAsType(source, R.id.question_quiz_progression_progressbar, "field 'questionProgressBar'", CircularProgressBar.class);
    target.questionPosition = Utils.findRequiredViewAsType(source, R.id.question_quiz_progression_current, "field 'questionPosition'", TextView.class);
    target.questionTotal = Utils.findRequiredViewAsType(source, R.id.question_quiz_progression_total, "field 'questionTotal'", TextView.class);
    // This lookup has no type check, unlike the four above, so any View class in the layout fits
    // this field.
    target.headerContainer = Utils.findRequiredView(source, R.id.question_quiz_progression_container, "field 'headerContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    JobTestDetailQuestionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the link before clearing the views makes a second unbind reach the null check and
    // throw.
    this.target = null;

    target.webView = null;
    target.questionProgressBar = null;
    target.questionPosition = null;
    target.questionTotal = null;
    target.headerContainer = null;
  }
}
