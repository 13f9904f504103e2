/*
 * Loads the job list on an IO thread and delivers it on the main thread. The jobs are sorted, with
 * the logged user passed in, into a mixed list of Domain headers and jobs, and the distinct
 * Domains are pulled from it for the domain bar. It then picks the view state: progress on a first
 * load, content when the list has items, and error when it is empty or the load fails. The
 * subscription is kept in a field until the load completes or fails, and the category hooks
 * inherited from GetCategoryPresenter do nothing.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.list;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.job.Job;
import com.jaldevan.balthazar.android.core.model.sponsors.Domain;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JobListPresenter extends GetCategoryPresenter<JobListMvp.IView> implements JobListMvp.IPresenter {

    private final ILoginDatasource loginDatasource;
    private Subscription subscription;

    JobListPresenter(@NonNull IContentDatasource contentDatasource, @NonNull ILoginDatasource loginDatasource) {
        super(contentDatasource);
        this.loginDatasource = loginDatasource;
    }

    @Override
    protected void onCategoryLoaded(Category category) {
        // No-Op
    }

    @Override
    public void loadCategory(String categoryId) {
        // No-Op
    }

    @Override
    public void loadData() {
        // The progress bar is shown only when nothing is on screen yet, so a reload keeps the
        // current list visible.
        if (!view.hasDisplayedData()) {
            view.displayProgressBar();
        }
        // Work inside call runs on Schedulers.io() because of subscribeOn; every callback below
        // runs on the main thread because of observeOn, which makes it possible to touch the view
        // there.
        subscription = Observable.create(new Observable.OnSubscribe<List<Object>>() {
            @Override
            public void call(Subscriber<? super List<Object>> subscriber) {
                List<Job> jobs = contentDatasource.getJobList();
                // The sorted result is a List of Object; getDomainsList later relies on the Domain
                // entries inside it.
                List<Object> sortedJobs = sortJobs(jobs, loginDatasource.getLoggedUser());
                subscriber.onNext(sortedJobs);
                // If getJobList or sortJobs throws, RxJava routes the exception to onError below
                // instead of onNext.
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Object>>() {
                    @Override
                    public void onCompleted() {
                        releaseSubscription();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors on first load show the error view; a reload keeps existing content.
                        if (!view.hasDisplayedData()) {
                            view.displayErrorView();
                        }
                        releaseSubscription();
                    }

                    @Override
                    public void onNext(List<Object> models) {
                        onDataRetrieved(models);
                    }
                });
    }

    @Override
    public void onItemClicked(@NonNull Job model, int position) {
        view.startJobDetailScreen(model, position);
    }

    /**
     * The view takes the list first, so hasDisplayedData reflects this result; an empty result
     * leads to the error view.
     */
    private void onDataRetrieved(List<Object> jobs) {
        view.onDataRetrieved(jobs, getDomainsList(jobs));
        if (view.hasDisplayedData()) {
            view.displayContentList();
        } else {
            view.displayErrorView();
        }
    }

    /**
     * Keeps the first appearance of each Domain, matched by equals, in list order. For example,
     * [A, job, B, job, A] gives [A, B].
     */
    private List<Domain> getDomainsList (List<Object> objs) {
        List<Domain> domains = new ArrayList<>();
        for (Object o : objs) {
            if (o instanceof Domain && !domains.contains(o)) {
                domains.add((Domain) o);
            }
        }
        return domains;
    }

    @Override
    public void releaseSubscription() {
        // Unsubscribes only a live subscription, so calling this again, or after completion, does
        // nothing.
        if (null != subscription  && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public void onDomainClicked(Domain item, int position) {
        // Domain taps go back to the view, which passes them to the base list's domain handler.
        view.onDomainTagClicked(item, position);
    }
}
