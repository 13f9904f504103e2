/*
 * Declares the contract for a single question page. The presenter receives the quiz, the question,
 * its position and the total through setModel, and handles choice clicks and page visibility. It
 * tells the page view what to render and which bottom button to show.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.tests.details;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestQuestionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestQuizProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

interface JobTestDetailQuestionMvp {
	
	interface IView extends Mvp.IView {
		void onQuestionAnswered(int position);
		void setWebViewData(@NonNull Question question, List<Integer> answeredIndexes,
			QuestionProgressionStatus status);
		
		void displayNextButton();
		void displayEndQuizButton();
		void hideBottomButton();
	}
	
	interface IPresenter extends Mvp.IPresenter<IView> {
		
		/**
		 * position is the index of the clicked choice.
		 */
		void onChoiceClicked(int position, int correctAnswerIndex);
		
		void setModel(@NonNull JobTestQuizProgression jobProgression, @NonNull JobTestQuestionProgression model,
			int position, int total);
		
		void refreshBottomButton();
		
		/**
		 * index is the page's position; isVisible is true only for the page being shown.
		 */
		void onPageVisible(int index, boolean isVisible);
		
		void onValidateButtonClicked();
	}
}
