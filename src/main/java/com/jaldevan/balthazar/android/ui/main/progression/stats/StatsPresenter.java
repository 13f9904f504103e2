/*
 * Loads the stats screen's figures from IStatsManager and pushes them to the view. The readiness
 * percentage is read on an io thread through an RxJava Observable and delivered on the main
 * thread. The session, study-time and weekly figures are read synchronously on the caller's
 * thread. Study time is placed on a stepped scale to choose the progress bar's maximum. For the
 * results card, callbacks on IContentDatasource are chained to find the categories to open.
 */
package com.jaldevan.balthazar.android.ui.main.progression.stats;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.datasources.stats.IStatsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class StatsPresenter extends BasePresenter<StatsMvp.IView> implements StatsMvp.IPresenter {

    /**
     * Progress bar maxima below 500 minutes; the bar's max is the step after the one reached.
     */
    private static final int[] STEPS_BELOW_500 = new int[]{0, 30, 60, 100, 500};
    private final IStatsManager statsManager;
    private final IAnalyticsManager analyticsManager;
    private final IContentDatasource contentDatasource;
    /**
     * Tracks only the readiness load. It is released on completion, on error, when a new load
     * starts, or when the view pauses.
     */
    private Subscription subscriptionStats;

    StatsPresenter(IStatsManager statsManager, IAnalyticsManager analyticsManager, IContentDatasource contentDatasource) {
        this.statsManager = statsManager;
        this.analyticsManager = analyticsManager;
        this.contentDatasource = contentDatasource;
    }

    @Override
    public void loadStats(boolean resetAnimation) {
        loadReadyStats();

        loadSessionsStats(resetAnimation);
    }

    private void loadReadyStats() {
        // A second load before the first finishes cancels the first, so releaseSubscription only
        // ever cancels the latest load.
        releaseSubscription();
        subscriptionStats = Observable.create(new Observable.OnSubscribe<Float>() {
            @Override
            public void call(Subscriber<? super Float> subscriber) {
                // Runs on the io scheduler and emits a single value before completing.
                subscriber.onNext(statsManager.getGlobalPercentReady());
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Float>() {
                    @Override
                    public void onCompleted() {
                        releaseSubscription();
                    }

                    @Override
                    public void onError(Throwable e) {
                        releaseSubscription();
                    }

                    @Override
                    public void onNext(Float percentReady) {
                        // Values strictly between 0 and 1 become 1, so a small nonzero readiness
                        // shows as 1% instead of rounding to 0; for example, 0.3 shows as 1.
                        if (percentReady > 0f && percentReady < 1) {
                            percentReady = 1f;
                        }
                        // The view may have detached before the result arrives.
                        if (view != null) {
                            int roundedPercentReady = Math.round(percentReady);
                            view.displayPercentReady(roundedPercentReady, statsManager.getReadyLabel());
                        }
                    }
                });
    }

    @Override
    public void loadSessionsStats(boolean resetAnimation) {
        // Millisecond totals are truncated to whole minutes; for example, 119999 ms gives 1.
        int currentStreakDays = statsManager.getCurrentStreakInDays();
        int studyMinutes = (int) TimeUnit.MILLISECONDS.toMinutes(statsManager.getTotalStudyTimeMillis());
        int averageTimeSeconds = (int) TimeUnit.MILLISECONDS.toMinutes(statsManager.getSessionAverageDurationMillis());
        int studyCount = statsManager.getSessionsCount();

        view.displayStats(currentStreakDays, studyMinutes, averageTimeSeconds, studyCount, resetAnimation);
        displayStudyTimeStep(studyMinutes, resetAnimation);

        int currentWeekStudyTimeMinutes = (int) TimeUnit.MILLISECONDS.toMinutes(statsManager.getCurrentWeekStudyTimeMillis());
        // Both streak figures are raised to at least 1.
        int currentWeekStreak = Math.max(statsManager.getCurrentWeekStreak(), 1);

        view.displayCurrentWeekStats(currentWeekStudyTimeMinutes, currentWeekStreak, resetAnimation);

        // The best-week card is shown only when some best-week time is recorded; otherwise it is
        // hidden.
        if (statsManager.getBestWeekStudyTimeMillis() >= 1) {
            int bestWeekStudyTimeMinutes = Math.round(TimeUnit.MILLISECONDS.toMinutes(statsManager.getBestWeekStudyTimeMillis()));
            int bestWeekStreak = Math.max(statsManager.getBestWeekStreak(), 1);
            view.displayBestWeekStats(bestWeekStudyTimeMinutes, bestWeekStreak, resetAnimation);
        } else {
            view.hideCardBestWeek();
        }
    }

    private void displayStudyTimeStep(int studyMinutes, boolean resetAnimation) {
        // Below 500, the max is the next step: 45 minutes reaches 30 at index 1, giving max 60,
        // and 100 gives max 500. From 500 up, the max is the next multiple of 500 strictly above
        // the value: 500 gives 1000, and 1234 gives 1500.
        if (studyMinutes < 500) {
            int index = getStepReached(studyMinutes, STEPS_BELOW_500);
            // Negative only for a value below the first step of 0; the scale then falls back to 0
            // to 30.
            if (index < 0) {
                index = 0;
            }
            int maxProgress = STEPS_BELOW_500[index + 1];
            view.displayStudyTimeProgress(studyMinutes, 0, maxProgress, resetAnimation);
        } else {
            int maxProgress = ((studyMinutes / 500) + 1) * 500;
            view.displayStudyTimeProgress(studyMinutes, 0, maxProgress, resetAnimation);
        }
    }

    /**
     * Returns the last index whose step is at most value, stopping at the first larger step, or -1
     * if value is below steps[0]. This relies on steps being ascending.
     */
    private int getStepReached(int value, int[] steps) {
        int indexReached = -1;
        for (int i = 0; i < steps.length; i++) {
            if (value >= steps[i]) {
                indexReached = i;
            } else if (value < steps[i]) {
                return indexReached;
            }
        }
        return indexReached;
    }

    @Override
    public void onClickCardResults() {
        view.openResultsPage();
    }

    @Override
    public void loadCategoriesForResults() {
        // First finds the first RESULTS category, then the first COURSE_AND_QUIZ one. If the
        // latter exists, results open with null testing and exam categories; otherwise the
        // TRAINING subcategories are searched.
        contentDatasource.getFirstCategoryForContentType(ContentType.RESULTS, new ContentCallback<Category>() {
            @Override
            public void onContentRetrieved(final Category firstCategoryResults) {
                contentDatasource.getFirstCategoryForContentType(ContentType.COURSE_AND_QUIZ, new ContentCallback<Category>() {
                    @Override
                    public void onContentRetrieved(Category firstCategoryCourseAndQuiz) {
                        if (firstCategoryCourseAndQuiz != null) {
                            Category firstCategoryTesting = null;
                            Category firstCategoryExam = null;
                            view.openResultsPage(firstCategoryResults, firstCategoryTesting, firstCategoryExam);
                        } else {
                            loadTrainingCategory(firstCategoryResults);
                        }
                    }
                });
            }
        });
    }

    /**
     * Scans the subcategories of the first training category; when several match, the last TESTING
     * and last EXAM in list order are kept. If the training category or its subcategories are
     * null, both stay null and the page still opens.
     */
    private void loadTrainingCategory(final Category firstCategoryResults) {
        contentDatasource.getFirstCategoryForContentType(ContentType.TRAINING, new ContentCallback<Category>() {
            @Override
            public void onContentRetrieved(Category firstCategoryTraining) {
                Category firstCategoryTesting = null;
                Category firstCategoryExam = null;

                if (firstCategoryTraining != null) {
                    List<Category> subCategories = contentDatasource.getCategorySubcategories(firstCategoryTraining);
                    if (subCategories != null) {
                        for (Category category : subCategories) {
                            if (ContentType.TESTING == category.contentType()) {
                                firstCategoryTesting = category;
                            } else if (ContentType.EXAM == category.contentType()) {
                                firstCategoryExam = category;
                            }
                        }
                    }
                }

                view.openResultsPage(firstCategoryResults, firstCategoryTesting, firstCategoryExam);
            }
        });
    }

    @Override
    public void releaseSubscription() {
        // Unsubscribes and clears the field only while the subscription is still active.
        if (subscriptionStats != null && !subscriptionStats.isUnsubscribed()) {
            subscriptionStats.unsubscribe();
            subscriptionStats = null;
        }
    }
}
