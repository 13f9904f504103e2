/*
 * Loads a job test result off the main thread and drives the result screen from it, and also
 * handles the retry and share actions on that screen. loadData stores the job id and shows a
 * progress bar. It then fetches the result on the io scheduler and hands it on the main thread to
 * onDataRetrieved, which shows either the error view or the toolbar title and content list. Retry
 * reuses the stored id to reset the answers in the background and then opens the quiz. Both flows
 * share one subscription field, which is released when they complete or fail.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.tests.results;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestResult;
import com.jaldevan.balthazar.android.ui.core.SharingType;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JobTestResultPresenter
        extends BasePresenter<JobTestResultMvp.IView>
        implements JobTestResultMvp.IPresenter {

    /**
     * Used both to read the result and to reset the job's answers.
     */
    private IContentDatasource contentDataSource;
    private final IAnalyticsManager analyticsManager;
    /**
     * Set by loadData and read later by retry and share, so those actions expect loadData to have
     * run first.
     */
    private String jobId;
    /**
     * Single handle for in-flight work, shared by the load and retry flows; releaseSubscription
     * clears it.
     */
    private Subscription subscription;
    /**
     * Last non-null result, kept only to supply the job title when sharing; it stays null until
     * one arrives.
     */
    private JobTestResult jobTestResult;

    JobTestResultPresenter(
            @NonNull IContentDatasource contentDataSource,
            IAnalyticsManager analyticsManager) {
        this.contentDataSource = contentDataSource;
        this.analyticsManager = analyticsManager;
    }

    //region IPresenter
    @Override
    public void loadData(String jobId) {
        this.jobId = jobId;
        view.displayProgressBar();
        subscription = Observable.create(new Observable.OnSubscribe<JobTestResult>() {
            @Override
            public void call(Subscriber<? super JobTestResult> subscriber) {
                // Runs on an io thread because of subscribeOn; the datasource call emits exactly
                // one value, which may be null.
                subscriber.onNext(contentDataSource.getJobTestQuizResult(jobId));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JobTestResult>() {
                    @Override
                    public void onCompleted() {
                        releaseSubscription();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error is shown exactly like a null result.
                        releaseSubscription();
                        //Content list will display an error view
                        onDataRetrieved(null);
                    }

                    @Override
                    public void onNext(JobTestResult model) {
                        onDataRetrieved(model);
                    }
                });
    }

    private void onDataRetrieved(JobTestResult jobTestResult) {
        // A null result, whether from the datasource or from onError, only shows the error view
        // and leaves any previously stored result untouched.
        if (jobTestResult == null) {
            view.displayErrorView();
        } else {
            this.jobTestResult =  jobTestResult;
            this.view.setToolbarTitle(jobTestResult.job().title());
            this.view.onDataRetrieved(jobTestResult);
            this.view.displayContentList();
        }
    }

    @Override
    public void releaseSubscription() {
        // The guard makes repeated calls harmless; the field is nulled only when an active
        // subscription was actually cancelled.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public void onRetryButtonClicked() {
        //Reset the job's answers, then restart the quiz
        releaseSubscription();
        view.displayProgressBar();
        // Any pending load was cancelled just above, so this replaces the shared subscription; the
        // reset runs on io and only its completion moves on.
        subscription = Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                contentDataSource.resetQuestionsInJob(jobId);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onNext(Void model) {
                    }

                    @Override
                    public void onCompleted() {
                        releaseSubscription();
                        // The quiz opens for the same stored job id only after the reset has
                        // finished, so it starts from cleared answers.
                        view.startJobQuizScreen(jobId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the subscription is released and the error view is shown.
                        releaseSubscription();
                        view.displayErrorView();
                    }
                });
    }

    @Override
    public void onShareButtonClicked(boolean passed) {
        // passed picks between the two sharing types; both use the stored job id and the title of
        // the stored result, so a successful load must have happened first.
        if (passed) {
            this.view.displayShareDialog(SharingType.JOB_TESTS, jobId, jobTestResult.job().title());
        } else {
            this.view.displayShareDialog(SharingType.JOB_TESTS_FAILED, jobId, jobTestResult.job().title());
        }
        // Tracked with the fixed source label "jobtest" whatever the outcome.
        AnalyticsUtils.trackShareActionFrom(analyticsManager, "jobtest");
    }
    //endregion
}
