/*
 * Builds the list of disciplines that have quizzes. loadData asks the content datasource for the
 * first COURSE_AND_QUIZ category. If it gets one, loadDataInternal walks that category's
 * subcategories on an io thread and keeps those whose availability wrapper reports quizzes. It
 * then passes the list to the view on the main thread. The subscription field holds the running
 * load so releaseSubscription can cancel it.
 */
package com.jaldevan.balthazar.android.ui.main.selection.challenge.perso;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.CategoryWithIcon;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.CourseAndQuizAvailabilityCategoryWrapper;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QuizPersoDisciplineListPresenter extends BasePresenter<QuizPersoDisciplineListMvp.IView> implements QuizPersoDisciplineListMvp.IPresenter{

    private final IAnalyticsManager analyticsManager;
    private final IContentDatasource contentDataSource;
    /**
     * Assigned when a load starts and cleared by releaseSubscription once the load completes,
     * fails or is cancelled.
     */
    private Subscription subscription;

    QuizPersoDisciplineListPresenter(IAnalyticsManager analyticsManager, IContentDatasource contentDataSource) {
        this.analyticsManager = analyticsManager;
        this.contentDataSource = contentDataSource;
    }

    @Override
    public void loadData() {
        contentDataSource.getFirstCategoryForContentType(ContentType.COURSE_AND_QUIZ, new ContentCallback<Category>() {
            @Override
            public void onContentRetrieved(final Category category) {
                // A null first category ends loading without calling the view, so the list keeps
                // whatever it showed before.
                if(category != null) {
                    loadDataInternal(category);
                }
            }
        });
    }

    private void loadDataInternal(final Category category){

        subscription = Observable.create(new Observable.OnSubscribe<List<CategoryWithIcon>>() {
            @Override
            public void call(Subscriber<? super List<CategoryWithIcon>> subscriber) {
                // Runs on an io thread because of subscribeOn, so every datasource lookup in
                // onCategoryLoaded stays off the main thread.
                subscriber.onNext(onCategoryLoaded(category));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<CategoryWithIcon>>() {
                    @Override
                    public void onCompleted() {
                        releaseSubscription();
                    }

                    @Override
                    public void onError(Throwable e) {
                        releaseSubscription();
                        // On error the view is given null instead of a list.
                        onDataRetrieved(null);
                    }

                    @Override
                    public void onNext(List<CategoryWithIcon> categoryList) {
                        // observeOn delivers this on the main thread, so the view can update
                        // widgets directly.
                        onDataRetrieved(categoryList);
                    }
                });
    }

    private List<CategoryWithIcon> onCategoryLoaded(Category category) {

        List<CategoryWithIcon> disciplineList = new ArrayList<>();

        if (category != null) {
            // For example, with three subcategories of which two report quizzes, the result holds
            // those two, in the order the datasource returns them.
            List<Category> subcategories = contentDataSource.getCategorySubcategories(category);
            for (Category subcategory : subcategories) {
                CourseAndQuizAvailabilityCategoryWrapper cl =
                        contentDataSource.areCourseAndQuizAvailableInCategory(subcategory);
                // A null availability wrapper is treated the same as having no quizzes.
                if (cl != null && cl.hasQuizzes()) {
                    CategoryWithIcon categoryWithIcon = contentDataSource.getCategoryWithIcon(subcategory.id());
                    disciplineList.add(categoryWithIcon);
                }

            }
        }

        return disciplineList;
    }

    private void onDataRetrieved(List<CategoryWithIcon> itemList) {
        // If the view has been detached, the result is dropped.
        if (view != null) {
            view.setDisciplineList(itemList);
        }
    }

    @Override
    public void onClickItem(Category category) {
        view.launchQuizPersoScreenForDiscipline(category);
    }

    @Override
    public void releaseSubscription() {
        // A missing or already cancelled subscription is skipped, so repeated calls do nothing
        // more.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
