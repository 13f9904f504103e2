/*
 * Builds the job test list: it makes sure the parent category is known, then loads every job with
 * its test progression on an IO thread and hands the list to the view. loadData and
 * onCategoryLoaded call each other. While parentCategory is null, loadData defers to loadCategory;
 * once parentCategory is set, onCategoryLoaded calls loadData again with the loaded id and fills
 * the toolbar. The view's hasDisplayedData decides whether a progress bar or an error view may
 * replace rows that are already shown.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.tests;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.job.Job;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestProgression;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * This presenter shows a list of jobs with their test progression
 */
public class JobTestListPresenter extends GetCategoryPresenter<JobTestListMvp.IView> implements JobTestListMvp.IPresenter {


    private Subscription subscription;


    protected JobTestListPresenter(IContentDatasource contentDatasource) {
        super(contentDatasource);
    }

    @Override
    public void loadCategory(String categoryId) {
        if (!view.hasDisplayedData()) {
            view.displayProgressBar();
        }

        super.loadCategory(categoryId);
    }

    @Override
    public void loadData(String categoryId) {
        if (!view.hasDisplayedData()) {
            view.displayProgressBar();
        }

        // categoryId is used only for this lookup; the job query below does not take it.
        if (parentCategory == null) {
            loadCategory(categoryId);
            return;
        }

        // Results are delivered on the main thread, so when loadData runs there the subscription
        // field is assigned before onCompleted can release it.
        subscription = Observable.create(new Observable.OnSubscribe<List<JobTestProgression>>() {
            @Override
            public void call(Subscriber<? super List<JobTestProgression>> subscriber) {
                List<Job> jobList = contentDatasource.getJobList();
                // The datasource's list is sorted in place before progressions are built, so the
                // rows follow title order.
                sortJobs(jobList);

                List<JobTestProgression> jobTestProgressionList = new ArrayList<>();
                if (jobList != null) {
                    for (Job job : jobList) {
                        JobTestProgression progression = contentDatasource.getJobTestProgression(job);
                        jobTestProgressionList.add(progression);
                    }
                }

                subscriber.onNext(jobTestProgressionList);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<JobTestProgression>>() {
                    @Override
                    public void onCompleted() {
                        releaseSubscription();
                    }

                    @Override
                    public void onError(Throwable e) {
                        releaseSubscription();
                        // A failure replaces the screen only when it is empty; rows from an
                        // earlier load stay visible.
                        if (!view.hasDisplayedData()) {
                            view.displayErrorView();
                        }
                    }

                    @Override
                    public void onNext(List<JobTestProgression> jobTestProgressions) {
                        onDataRetrieved(jobTestProgressions);
                    }
                });
    }

    private void sortJobs(List<Job> jobList) {
        if (jobList != null) {
            Collections.sort(jobList, new Comparator<Job>() {
                @Override
                public int compare(Job job1, Job job2) {
                    // A job with an empty title always sorts first; two empty titles compare as
                    // equal.
                    boolean empty1 = TextUtils.isEmpty(job1.title());
                    // Titles are compared with String.compareTo, which is case-sensitive: titles
                    // "b", "" and "A" sort to "", "A", "b".
                    boolean empty2 = TextUtils.isEmpty(job2.title());
                    if (empty1 || empty2) {
                        return empty1 == empty2 ? 0 : (empty1 ? -1 : 1);
                    }
                    return job1.title().compareTo(job2.title());
                }
            });
        }
    }

    @Override
    public void onItemClicked(@NonNull JobTestProgression progression) {
        // Results open only for a finished test that has content; both 0 of 0 and 2 of 5 open the
        // test screen.
        if (progression.numberOfContentTotal() > 0 && progression.numberOfContentAnswered() == progression.numberOfContentTotal()) {
            view.startJobResultScreen(progression.job().id());
        }
        else {
            view.startJobTestScreen(progression.job().id());
        }
    }

    private void onDataRetrieved(List<JobTestProgression> jobTestProgressionList) {
        view.onDataRetrieved(jobTestProgressionList);

        // The view is read back after the list is set, so an empty list ends on the error view.
        if (view.hasDisplayedData()) {
            view.displayContentList();
        }
        else {
            view.displayErrorView();
        }
    }

    @Override
    public void releaseSubscription() {
        if(subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
            subscription = null;
        }
    }

    // Override GetCategoryPresenter methods

    @Override
    protected void onCategoryLoaded(Category category) {
        // Without a parent category the toolbar gets an empty title and no job list is loaded.
        if (parentCategory != null) {
            loadData(category.id());
            view.setupToolbarData(category.title(), true);
        }
        else {
            view.setupToolbarData("", true);
        }
    }
}
