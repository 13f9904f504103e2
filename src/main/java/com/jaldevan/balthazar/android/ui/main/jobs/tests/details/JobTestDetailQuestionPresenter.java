/*
 * Holds the state of one quiz page and turns its model into view calls. setModel must run first:
 * it stores the quiz, the question, the position and the total, then renders the question with any
 * earlier answer. Later, a choice click records a local answer, saves it through the datasource
 * and refreshes the bottom button. onPageVisible refreshes that button whenever the page becomes
 * the one being shown.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.tests.details;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestQuestionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestQuizProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class JobTestDetailQuestionPresenter extends BasePresenter<JobTestDetailQuestionMvp.IView>
	implements JobTestDetailQuestionMvp.IPresenter {
	
	private IContentDatasource				contentDataSource;
	private JobTestQuizProgression			jobProgression;
	private JobTestQuestionProgression 		model;
	private int								position;
	private int 							total;
	
	JobTestDetailQuestionPresenter(@NonNull final IContentDatasource contentDataSource){
		this.contentDataSource = contentDataSource;
	}
	
	/**
	 * The parameter position is the choice index and shadows the page position field. Indexes
	 * outside the question's choice list are ignored.
	 */
	@Override public void onChoiceClicked(final int position, final int correctAnswerIndex){
		final int choicesCount = model.question().choiceList().size();
		if (position >= 0 && position < choicesCount) {
			final List<Integer> answers = new ArrayList<>(1);
			answers.add(position);
			onQuestionAnswered(answers);
		}
	}
	
	private void onQuestionAnswered(List<Integer> answeredIndexes){
		// Captured before the model is marked, so view.onQuestionAnswered runs only for the first
		// answer; later answers only update the stored state.
		final boolean isAnsweredBeforeTheClick = model.isAnswered();
		model.setLocalIsAnswered(true);
		model.setLocalAnsweredIndex(answeredIndexes);
		refreshBottomButton();
		
		// Saves the answer with status CORRECT, with the quiz's job wrapped as a ContentChild.
		contentDataSource.setNewQuestionState(model.question(), ContentChild.create(jobProgression.progression().job()),
			QuestionProgressionStatus.CORRECT, answeredIndexes);
		
		if (!isAnsweredBeforeTheClick) {
			// Here position is the page position field, not the clicked choice index.
			view.onQuestionAnswered(position);
		}
	}
	
	@Override public void setModel(@NonNull final JobTestQuizProgression jobProgression,
		@NonNull final JobTestQuestionProgression model, final int position, final int total){
		this.jobProgression = jobProgression;
		this.model = model;
		this.position = position;
		this.total = total;
		final boolean isAnswered = model.isAnswered();
		List<Integer> answeredIndexes = null;
		QuestionProgressionStatus status = null;
		
		if (isAnswered) {
			final QuestionProgression modelProgression = model.progression();
			
			// A local answer takes precedence over the stored progression and is shown as CORRECT.
			if (model.isLocalIsAnswered()) {
				answeredIndexes = model.getLocalAnsweredIndex();
				status = QuestionProgressionStatus.CORRECT;
			} else if (modelProgression != null) {
				status = modelProgression.status();
				answeredIndexes = modelProgression.questionsAnsweredIndexes();
			}
		}
		
		// Falls back to UNANSWERED when the question is unanswered or has no progression.
		if (status == null) status = QuestionProgressionStatus.UNANSWERED;
		
		view.setWebViewData(model.question(), answeredIndexes, status);
	}
	
	@Override public void refreshBottomButton(){
		if (model.isAnswered()) {
			// Example with total 5: positions 0 to 3 show the next button and position 4 shows the
			// end button.
			if (position < total - 1) {
				view.displayNextButton();
			} else {
				view.displayEndQuizButton();
			}
		} else {
			view.hideBottomButton();
		}
	}
	
	@Override public void onPageVisible(final int index, final boolean isVisible){
		// Pages that are not being shown leave their button state unchanged.
		if (isVisible) {
			refreshBottomButton();
		}
	}
	
	@Override public void onValidateButtonClicked(){
		
	}
}
