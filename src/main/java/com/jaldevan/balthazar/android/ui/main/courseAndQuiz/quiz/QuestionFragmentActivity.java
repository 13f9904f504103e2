/*
 * Callbacks that a host of question pages must provide. They cover moving to the next question,
 * turning swiping on or off, ad loading and ad next-button events, answered questions, and the
 * pause, validate and related-course buttons.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.core.model.content.Question;

public interface QuestionFragmentActivity {
  void autoDisplayNextQuestion(int questionPosition);

  void displayNextQuestion();

  void displayAdsNextButton();

  void allowSwipingNextQuestion();

  void disableSwipingNextQuestion();

  void onDisplayEndQuizButton();

  void onQuestionAnswered(Question question);

  void onInterstialAdLoaded(int questionPosition, NativeCustomTemplateAd nativeCustomTemplateAd);

  void onInterstitialAdNextButtonClicked();

  void onPauseExamClicked();

  void onValidateExamClicked();

  void onRelatedCourseButtonClicked();
}
