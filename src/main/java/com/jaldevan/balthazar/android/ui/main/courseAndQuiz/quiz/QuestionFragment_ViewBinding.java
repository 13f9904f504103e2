/*
 * Connects a question fragment to its layout. The constructor looks up each required view by id,
 * stores it in the fragment and, for seven of these views, attaches a click listener that calls
 * the matching fragment method. It also reads one dimension from resources. unbind sets the view
 * fields to null and then removes the seven listeners, using view references kept in this object.
 * A second call to unbind throws. Clicks reach the fragment only between construction and unbind.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.CircularProgressBar;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;
import com.wajahatkarim3.easyflipview.EasyFlipView;

public class QuestionFragment_ViewBinding implements Unbinder {
  private QuestionFragment target;

  /**
   * These seven fields keep the clickable views so unbind can detach their listeners after the
   * fragment's own fields have been set to null.
   */
  private View validateQuestionButtonView;
  private View btnNextView;
  private View wordingExerciseButtonView;
  private View questionQuizSoundButtonView;
  private View btnExplicationView;
  private View btnPauseExamView;
  private View iconSoundView;

  @UiThread
  public QuestionFragment_ViewBinding(final QuestionFragment target, View source) {
    this.target = target;

    // One local variable is reused for each view that gets both a field and a listener.
    View view;
    target.imageViewAd = Utils.findRequiredViewAsType(source, R.id.item_list_ad_imageview, "field 'imageViewAd'", ImageView.class);
    target.groupBottom = Utils.findRequiredViewAsType(source, R.id.group_bottom, "field 'groupBottom'", ViewGroup.class);
    // The description names both the field and the click method, so a missing id is reported
    // against both. castView then checks the type and fails if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.quiz_validate_current_question_textview, "field 'validateQuestionButton' and method 'onValidateButtonClicked'");
    target.validateQuestionButton = Utils.castView(view, R.id.quiz_validate_current_question_textview, "field 'validateQuestionButton'", TextView.class);
    validateQuestionButtonView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous click
    // has been handled. A fast double tap therefore calls the fragment method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onValidateButtonClicked();
      }
    });
    // btnNext is stored as a plain View, so no type check happens here.
    view = Utils.findRequiredView(source, R.id.img_next, "field 'btnNext' and method 'onNextButtonClicked'");
    target.btnNext = view;
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClicked();
      }
    });
    // btnCourse is bound without a listener here, so any click handling for it has to be set up
    // elsewhere.
    target.btnCourse = Utils.findRequiredView(source, R.id.btn_related_course, "field 'btnCourse'");
    target.questionProgressionContainer = Utils.findRequiredView(source, R.id.question_quiz_progression_container, "field 'questionProgressionContainer'");
    target.questionProgressionProgressBar = Utils.findRequiredViewAsType(source, R.id.question_quiz_progression_progressbar, "field 'questionProgressionProgressBar'", CircularProgressBar.class);
    target.questionProgressionCurrentTextView = Utils.findRequiredViewAsType(source, R.id.question_quiz_progression_current_textview, "field 'questionProgressionCurrentTextView'", TextView.class);
    target.questionProgressionTotalTextView = Utils.findRequiredViewAsType(source, R.id.question_quiz_progression_total_textview, "field 'questionProgressionTotalTextView'", TextView.class);
    target.questionWordingWebView = Utils.findRequiredViewAsType(source, R.id.question_wording_webview, "field 'questionWordingWebView'", BalthazarWebView.class);
    target.questionChoicesWebView = Utils.findRequiredViewAsType(source, R.id.question_choices_mathjaxwebview, "field 'questionChoicesWebView'", BalthazarWebView.class);
    target.questionExplanationWebivew = Utils.findRequiredViewAsType(source, R.id.question_explanation, "field 'questionExplanationWebivew'", BalthazarWebView.class);
    target.cardFlipGroup = Utils.findRequiredViewAsType(source, R.id.card, "field 'cardFlipGroup'", EasyFlipView.class);
    // The wording-exercise button is required and must be a TextView. It calls
    // onShowQuizWordingButtonClicked.
    view = Utils.findRequiredView(source, R.id.question_wording_exercise_button_textview, "field 'wordingExerciseButton' and method 'onShowQuizWordingButtonClicked'");
    target.wordingExerciseButton = Utils.castView(view, R.id.question_wording_exercise_button_textview, "field 'wordingExerciseButton'", TextView.class);
    wordingExerciseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowQuizWordingButtonClicked();
      }
    });
    target.txtExerciceIndex = Utils.findRequiredViewAsType(source, R.id.txt_exercice_index, "field 'txtExerciceIndex'", TextView.class);
    // The sound button must be a Button, which is stricter than the TextView casts used for the
    // other buttons.
    view = Utils.findRequiredView(source, R.id.question_quiz_sound_button, "field 'questionQuizSoundButton' and method 'onQuestionQuizSoundButtonClicked'");
    target.questionQuizSoundButton = Utils.castView(view, R.id.question_quiz_sound_button, "field 'questionQuizSoundButton'", Button.class);
    questionQuizSoundButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuestionQuizSoundButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_explanation, "field 'btnExplication' and method 'onButtonExplicationClicked'");
    target.btnExplication = Utils.castView(view, R.id.btn_explanation, "field 'btnExplication'", TextView.class);
    btnExplicationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonExplicationClicked();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.scrollContent = Utils.findRequiredViewAsType(source, R.id.scroll_content, "field 'scrollContent'", ViewGroup.class);
    target.examDurationTextView = Utils.findRequiredViewAsType(source, R.id.quiz_toolbar_duration_textview, "field 'examDurationTextView'", TextView.class);
    target.debugRightAnwsers = Utils.findRequiredViewAsType(source, R.id.debug_right_answers, "field 'debugRightAnwsers'", TextView.class);
    // Like btnNext, the pause control is stored untyped. Its click goes to onPauseExamClicked.
    view = Utils.findRequiredView(source, R.id.btn_pause, "field 'btnPauseExam' and method 'onPauseExamClicked'");
    target.btnPauseExam = view;
    btnPauseExamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPauseExamClicked();
      }
    });
    // The sound icon must be an ImageView. A tap calls onToggleSound.
    view = Utils.findRequiredView(source, R.id.icon_sound, "field 'iconSound' and method 'onToggleSound'");
    target.iconSound = Utils.castView(view, R.id.icon_sound, "field 'iconSound'", ImageView.class);
    iconSoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToggleSound();
      }
    });

    // getDimensionPixelSize converts the dimension to whole pixels for the current display
    // density.
    Context context = source.getContext();
    target.questionGroupBottomPaddingBottom = context.getResources().getDimensionPixelSize(
        R.dimen.question_group_bottom_padding_bottom);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionFragment target = this.target;
    // Clearing this.target first makes any later unbind throw at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set to null, including the ones that have no listener, so the fragment
    // stops referring to views once they are gone.
    target.imageViewAd = null;
    target.groupBottom = null;
    target.validateQuestionButton = null;
    target.btnNext = null;
    target.btnCourse = null;
    target.questionProgressionContainer = null;
    target.questionProgressionProgressBar = null;
    target.questionProgressionCurrentTextView = null;
    target.questionProgressionTotalTextView = null;
    target.questionWordingWebView = null;
    target.questionChoicesWebView = null;
    target.questionExplanationWebivew = null;
    target.cardFlipGroup = null;
    target.wordingExerciseButton = null;
    target.txtExerciceIndex = null;
    target.questionQuizSoundButton = null;
    target.btnExplication = null;
    target.scrollView = null;
    target.scrollContent = null;
    target.examDurationTextView = null;
    target.debugRightAnwsers = null;
    target.btnPauseExam = null;
    target.iconSound = null;

    // Each anonymous listener holds the fragment as target. Removing the listeners stops the views
    // from keeping the fragment reachable, and setting each kept view to null stops this object
    // from holding the views.
    validateQuestionButtonView.setOnClickListener(null);
    validateQuestionButtonView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    wordingExerciseButtonView.setOnClickListener(null);
    wordingExerciseButtonView = null;
    questionQuizSoundButtonView.setOnClickListener(null);
    questionQuizSoundButtonView = null;
    btnExplicationView.setOnClickListener(null);
    btnExplicationView = null;
    btnPauseExamView.setOnClickListener(null);
    btnPauseExamView = null;
    iconSoundView.setOnClickListener(null);
    iconSoundView = null;
  }
}
