/*
 * Loads one job's test progression off the main thread and drives a detail screen from it.
 * loadData looks up the job and then its progression on an IO thread. onDataRetrieved stores the
 * result in the progression field and tells the view to show either the content or an error. That
 * stored progression is the shared state: hasDisplayedData reads it to decide on the progress bar,
 * and onQuizButtonClicked reads it to choose between the result screen and the test screen, so a
 * click before a successful load does nothing.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.list.details;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.job.Job;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestProgression;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JobDetailPresenter extends BasePresenter<JobDetailMvp.IView> implements JobDetailMvp.IPresenter {

    private IContentDatasource contentDataSource;
    private IAnalyticsManager analyticsManager;

    /**
     * Last value delivered by loadData; it is null until a load succeeds and goes back to null
     * when a later load finds no job.
     */
    private JobTestProgression progression;
    private Subscription subscription;


    JobDetailPresenter(@NonNull IContentDatasource contentDataSource, @NonNull IAnalyticsManager analyticsManager) {
        super();

        this.contentDataSource = contentDataSource;
        this.analyticsManager = analyticsManager;
    }

    private boolean hasDisplayedData() {
        return progression != null;
    }

    @Override
    public void loadData(final String jobId) {
        // The progress bar only covers an empty screen; a reload over content already shown runs
        // without it.
        if (!hasDisplayedData()) {
            view.displayProgressBar();
        }

        subscription = Observable.create(new Observable.OnSubscribe<JobTestProgression>() {
            @Override
            public void call(Subscriber<? super JobTestProgression> subscriber) {
                Job job = contentDataSource.getJob(jobId);
                JobTestProgression progression = null;
                // An unknown id gives a null progression, which onDataRetrieved turns into the
                // error view.
                if (job != null) {
                    progression = contentDataSource.getJobTestProgression(job);
                }
                subscriber.onNext(progression);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JobTestProgression>() {
                    @Override
                    public void onCompleted() {
                        releaseSubscription();
                    }

                    @Override
                    public void onError(Throwable e) {
                        releaseSubscription();
                    }

                    @Override
                    public void onNext(JobTestProgression progression) {
                        onDataRetrieved(progression);
                    }
                });
    }

    private void onDataRetrieved(@Nullable JobTestProgression progression) {
        this.progression = progression;

        if (this.progression != null) {
            view.onDataRetrieved(progression);
            view.displayContent();

            // The page is reported once for each successful load, tagged with the job title.
            analyticsManager.sendPage(AnalyticsPage.JOB_DETAIL, progression.job().title());
        }
        else {
            view.displayErrorView();
        }
    }

    @Override
    public void onQuizButtonClicked() {
        if (progression != null) {
            // A finished test opens its results; otherwise the test start is tracked only on first
            // entry, while isStarted is still false.
            if (progression.isFinished()) {
                view.startJobTestResultScreen(progression.job());
            }
            else {

                if (!progression.isStarted()) {
                    AnalyticsUtils.trackJobTestStart(analyticsManager, progression.job().title());
                }

                analyticsManager.sendPage(AnalyticsPage.JOB_TEST_QUIZ, progression.job().title());

                view.startJobTestScreen(progression.job().id());
            }
        }
    }

    @Override
    public void releaseSubscription() {
        // Clearing the field makes a second call do nothing.
        if(subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
