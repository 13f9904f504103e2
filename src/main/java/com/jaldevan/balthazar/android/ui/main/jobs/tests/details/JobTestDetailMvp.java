/*
 * Declares the contract between the job test detail screen and its presenter: the presenter loads
 * a quiz by job id and reports back through the view's data, title, button and visibility
 * callbacks.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.tests.details;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.core.model.content.progression.JobTestQuizProgression;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

interface JobTestDetailMvp {
	
	interface IView extends Mvp.IView {
		
		/**
		 * lastUnansweredQuestion is the page index the view should open on.
		 */
		void onDataRetrieved(@NonNull JobTestQuizProgression jobProgression, int lastUnansweredQuestion);
		void setToolbarTitle(String title);
		void displayNextButton();
		void displayEndQuizButton();
		void hideBottomButton();
		void onQuestionAnswered(int position);
		/**
		 * Asks the view to leave the quiz and show its results.
		 */
		void startQuizResultsScreen();
		void displayContentList();
		void displayProgressBar();
		void displayErrorView();
		
	}
	
	interface IPresenter extends Mvp.IPresenter<IView> {
		
		void loadData(String jobId);
		void releaseSubscription();
		void onQuizFinished();
	}
}
