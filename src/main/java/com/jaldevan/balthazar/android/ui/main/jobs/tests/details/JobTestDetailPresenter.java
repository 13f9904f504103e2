/*
 * Loads a job's quiz progression off the main thread and drives the detail view from the result.
 * loadData shows the progress bar, reads from the content datasource on the io scheduler and
 * delivers the result on the main thread. A missing, empty or failed result shows the error view;
 * otherwise the view receives the data, the page to open, the job title and the content list. The
 * held subscription is released on completion, on error, or when releaseSubscription is called.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.tests.details;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestQuestionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestQuizProgression;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JobTestDetailPresenter extends BasePresenter<JobTestDetailMvp.IView>
	implements JobTestDetailMvp.IPresenter {
	
	private Subscription		subscription;
	private IContentDatasource	contentDataSource;
	
	JobTestDetailPresenter(@NonNull final IContentDatasource contentDataSource){
		this.contentDataSource = contentDataSource;
	}
	
	@Override public void loadData(final String jobId){
		view.displayProgressBar();
		
		subscription = Observable.create(new Observable.OnSubscribe<JobTestQuizProgression>(){
			@Override public void call(final Subscriber<? super JobTestQuizProgression> subscriber){
				// Runs on the io scheduler; an exception thrown by the datasource is delivered to
				// onError.
				subscriber.onNext(contentDataSource.getJobTestQuizProgression(jobId));
				subscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JobTestQuizProgression>() {
			@Override public void onCompleted(){
				releaseSubscription();
			}
			
			@Override public void onError(final Throwable e){
				releaseSubscription();
				// A failed load is handled the same way as empty data, by showing the error view.
				onDataRetrieved(null);
			}
			
			@Override public void onNext(final JobTestQuizProgression jobProgression){
				onDataRetrieved(jobProgression);
			}
		});
	}
	
	private void onDataRetrieved(final JobTestQuizProgression jobProgression){
		// A null progression, a null question list or an empty one all lead to the error view.
		if (jobProgression == null || jobProgression.questions() == null || jobProgression.questions().size() <= 0) {
			view.displayErrorView();
		} else {
			view.onDataRetrieved(jobProgression, getLastUnAnsweredQuestionIndex(jobProgression));
			view.setToolbarTitle(jobProgression.progression().job().title());
			view.displayContentList();
		}
	}
	/**
	 * Returns the index of the first question that is null or unanswered, or the last index when
	 * every question is answered. Examples: answered, answered, unanswered gives 2; three answered
	 * questions also give 2; an empty list gives 0.
	 */
	private int getLastUnAnsweredQuestionIndex(@NonNull final JobTestQuizProgression jobProgression){
		@SuppressWarnings("Duplicates") final List<JobTestQuestionProgression> questions = jobProgression.questions();
		int lastQuestion = 0;
		if (questions != null) {
			for (int i = 0; i < questions.size(); i++){
				final JobTestQuestionProgression questionProgression = questions.get(i);
				if (questionProgression == null || !questionProgression.isAnswered()) {
					lastQuestion = i;
					break;
				}
				lastQuestion = i;
			}
		}
		
		return lastQuestion;
	}
	
	@Override public void releaseSubscription(){
		// The guard makes repeated calls harmless, and nulling the field lets a later load store a
		// fresh subscription.
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
			subscription = null;
		}
	}
	
	@Override public void onQuizFinished(){
		view.startQuizResultsScreen();
	}
}
