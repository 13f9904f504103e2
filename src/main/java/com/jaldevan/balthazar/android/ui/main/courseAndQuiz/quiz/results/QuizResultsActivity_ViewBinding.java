/*
 * Looks up the views of a QuizResultsActivity inside a root view and writes them into its fields.
 * It also attaches debounced click listeners that call onNextButtonClicked and
 * onRetryButtonClicked. The two clicked views are also kept here. unbind can then null the
 * activity's fields and detach those listeners, and it may be called only once.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.results;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

/**
 * Binds the score, mention and stars of QuizResultsActivity, and the retry and next buttons with
 * their click handlers; the clickable views are kept so unbind can remove their listeners.
 */
public class QuizResultsActivity_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind, which is how a second unbind is detected.
   */
  private QuizResultsActivity target;

  private View btnResetButtonView;
  private View btnNextButtonView;

  @UiThread
  public QuizResultsActivity_ViewBinding(QuizResultsActivity target) {
    // For an activity the decor view is the root under which all its views are searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuizResultsActivity_ViewBinding(final QuizResultsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has a different type, and the quoted
    // description names the field in that error.
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintlayout, "field 'constraintLayout'", ConstraintLayout.class);
    target.resultMentionTextView = Utils.findRequiredViewAsType(source, R.id.quiz_results_mention, "field 'resultMentionTextView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.jaldevan.cahiersdevacances.R.id.progress, "field 'progressBar'", SeekBar.class);
    target.txtScore = Utils.findRequiredViewAsType(source, com.jaldevan.cahiersdevacances.R.id.txt_score, "field 'txtScore'", TextView.class);
    target.txtStars = Utils.findRequiredViewAsType(source, R.id.txt_stars, "field 'txtStars'", TextView.class);
    // Looked up as a plain View first so the same object gets both the typed field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.quiz_results_next_button_textview, "field 'btnNextButton' and method 'onNextButtonClicked'");
    target.btnNextButton = Utils.castView(view, R.id.quiz_results_next_button_textview, "field 'btnNextButton'", TextView.class);
    btnNextButtonView = view;
    // Further clicks are dropped until the current one has been handled, so a double tap does not
    // fire onNextButtonClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.quiz_results_retry_button_textview, "field 'btnResetButton' and method 'onRetryButtonClicked'");
    target.btnResetButton = Utils.castView(view, R.id.quiz_results_retry_button_textview, "field 'btnResetButton'", TextView.class);
    btnResetButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryButtonClicked();
      }
    });
    target.screenToolbarTextView = Utils.findRequiredViewAsType(source, R.id.quiz_results_toolbar_title_textview, "field 'screenToolbarTextView'", TextView.class);
    target.iconMention = Utils.findRequiredViewAsType(source, R.id.icon_mention, "field 'iconMention'", ImageView.class);
    target.iconStars = Utils.findRequiredViewAsType(source, R.id.icon_stars, "field 'iconStars'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizResultsActivity target = this.target;
    // Calling unbind twice fails here rather than touching already cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.constraintLayout = null;
    target.resultMentionTextView = null;
    target.progressBar = null;
    target.txtScore = null;
    target.txtStars = null;
    target.btnNextButton = null;
    target.btnResetButton = null;
    target.screenToolbarTextView = null;
    target.iconMention = null;
    target.iconStars = null;

    // The listeners hold a reference to the activity, so they are removed so that the views no
    // longer keep it reachable.
    btnNextButtonView.setOnClickListener(null);
    btnNextButtonView = null;
    btnResetButtonView.setOnClickListener(null);
    btnResetButtonView = null;
  }
}
