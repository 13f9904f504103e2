/*
 * Loads quiz results per discipline on an io thread, then on the main thread turns them into the
 * tab's content: the progress list, the radar chart list and the top and flop cards, or the empty
 * view when nothing was answered. loadData disposes any earlier load before it subscribes, and the
 * Disposable it keeps is released on completion or error, or by releaseSubscription. Callbacks
 * check for an attached view first, because results can arrive after the view is gone. In
 * screenshot mode the real results are swapped for shuffled ones with random counts before
 * anything is computed. Taps on rows and cards open detail or quiz screens, and ad events go
 * through the sponsor and analytics helpers.
 */
package com.jaldevan.balthazar.android.ui.main.results.courseAndQuiz;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.core.ads.AdsType;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryWithIconContentProgression;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;
import com.jaldevan.balthazar.android.utils.SponsorUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Presenter of the course-and-quiz results tab: one progress row per discipline with quiz
 * results, the radar charts of the disciplines' scores, and the best and weakest finished
 * chapters. Results are read again on every loadData, so a quiz finished meanwhile shows at once.
 */
class CourseAndQuizResultsPresenter extends GetCategoryPresenter<CourseAndQuizResultsMvp.IView>
        implements CourseAndQuizResultsMvp.IPresenter {

    /**
     * Charts need at least this many disciplines to draw a polygon.
     */
    private static final int MIN_CHART_ITEMS = 3;

    private final IAnalyticsManager analyticsManager;
    private final boolean isScreenshotMode;
    /**
     * Subscription of the current load; null when no load is running.
     */
    private Disposable subscription;

    CourseAndQuizResultsPresenter(IContentDatasource contentDatasource, IAnalyticsManager analyticsManager, boolean isScreenshotMode) {
        super(contentDatasource);
        this.analyticsManager = analyticsManager;
        this.isScreenshotMode = isScreenshotMode;
        // The results page is reported once, when the presenter is built.
        this.analyticsManager.sendPage(AnalyticsPage.RESULTS);
    }

    @Override
    protected void onCategoryLoaded(Category category) {
        // The results come from every discipline, not from the loaded category: see loadData.
    }

    @Override
    public void loadData() {
        if (view == null) {
            return;
        }
        // Disposes a load that is still running, so two loads never both update the view.
        releaseSubscription();
        view.displayProgressBar();
        // The emitter sends one map and then completes, so onNext runs at most once per load.
        Observable.create((ObservableOnSubscribe<Map<String, CategoryWithIconContentProgression>>) emitter -> {
            // Not the cached map: results change as soon as a quiz is answered.
            emitter.onNext(contentDatasource.getQuizResultsByDiscipline(false));
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Map<String, CategoryWithIconContentProgression>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that releaseSubscription can cancel this load.
                        subscription = d;
                    }

                    @Override
                    public void onNext(Map<String, CategoryWithIconContentProgression> resultsByDiscipline) {
                        onResultsLoaded(resultsByDiscipline);
                    }

                    @Override
                    public void onError(Throwable e) {
                        releaseSubscription();
                        if (view != null) {
                            view.hideProgressBar();
                            view.hideContentList();
                            // A failed load ends on the same no-content view as a load with no
                            // answers.
                            view.displayNoContentErrorView();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext, so the subscription is cleared once the results are
                        // shown.
                        releaseSubscription();
                    }
                });
    }

    private void onResultsLoaded(Map<String, CategoryWithIconContentProgression> resultsByDiscipline) {
        if (view == null) {
            return;
        }
        view.hideProgressBar();

        List<CategoryWithIconContentProgression> disciplineResults = new ArrayList<>();
        if (resultsByDiscipline != null) {
            // The map's keys are dropped, and the rows follow the map's iteration order.
            disciplineResults.addAll(resultsByDiscipline.values());
        }
        if (isScreenshotMode) {
            // Screenshot mode replaces the real results before the checks below, so those checks
            // apply to the fake data too.
            disciplineResults = getRandomFakeResults(disciplineResults);
        }

        // Nothing answered yet in any discipline: the empty view invites to do an exercise.
        int answered = 0;
        for (CategoryWithIconContentProgression progression : disciplineResults) {
            // Example: three disciplines with 0, 0 and 0 completed give answered 0 and the empty
            // view, even though the list itself is not empty.
            answered += progression.numberOfContentCompleted();
        }
        if (disciplineResults.isEmpty() || answered == 0) {
            view.hideContentList();
            view.hideTopAndFlopCards();
            view.displayNoContentErrorView();
            return;
        }

        view.setCourseAndQuizProgressList(disciplineResults);
        view.setChartItemsList(getChartItems(disciplineResults));
        displayTopAndFlop(disciplineResults);
        view.displayContentList();
    }

    /**
     * The disciplines that have at least one answer; fewer than three give no chart.
     */
    private List<CategoryWithIconContentProgression> getChartItems(List<CategoryWithIconContentProgression> disciplineResults) {
        List<CategoryWithIconContentProgression> chartItems = new ArrayList<>();
        for (CategoryWithIconContentProgression progression : disciplineResults) {
            // Disciplines with nothing completed are left out of the chart.
            if (progression.numberOfContentCompleted() > 0) {
                chartItems.add(progression);
            }
        }
        if (chartItems.size() < MIN_CHART_ITEMS) {
            // Example: four disciplines, of which two have answers, give two items; that is fewer
            // than three, so the list is emptied and no chart is drawn.
            chartItems.clear();
        }
        return chartItems;
    }

    /**
     * The top card holds the finished chapter with the best score, the flop card the one with the
     * lowest; each is shown with its discipline. Both need two finished chapters at least, or they
     * would show the same chapter.
     */
    private void displayTopAndFlop(List<CategoryWithIconContentProgression> disciplineResults) {
        CategoryWithIconContentProgression topDiscipline = null;
        CategoryWithIconContentProgression topChapter = null;
        CategoryWithIconContentProgression flopDiscipline = null;
        CategoryWithIconContentProgression flopChapter = null;
        int finishedChapters = 0;

        for (CategoryWithIconContentProgression discipline : disciplineResults) {
            List<CategoryWithIconContentProgression> chapters = discipline.childrenCategoryProgressions();
            if (chapters == null) {
                continue;
            }
            for (CategoryWithIconContentProgression chapter : chapters) {
                // A chapter counts as finished only when it has content and its completed count
                // reaches its total: 10 of 10 counts, while 9 of 10 and 0 of 0 do not.
                if (chapter == null || chapter.category() == null || chapter.numberOfContentTotal() == 0
                        || chapter.numberOfContentCompleted() < chapter.numberOfContentTotal()) {
                    continue;
                }
                finishedChapters++;
                // The strict comparison keeps the first of several chapters tied for the best
                // score.
                if (topChapter == null || chapter.getScore() > topChapter.getScore()) {
                    topChapter = chapter;
                    topDiscipline = discipline;
                }
                // Less-or-equal moves to the last of several chapters tied for the lowest score,
                // so with two chapters scored 70 and 70 the top card gets the first and the flop
                // card the second.
                if (flopChapter == null || chapter.getScore() <= flopChapter.getScore()) {
                    flopChapter = chapter;
                    flopDiscipline = discipline;
                }
            }
        }

        // With a single finished chapter it would be both top and flop, so the cards are hidden.
        if (finishedChapters < 2 || topChapter == null || flopChapter == null) {
            view.hideTopAndFlopCards();
        } else {
            view.displayCardTop(topDiscipline, topChapter);
            view.displayCardFlop(flopDiscipline, flopChapter);
        }
    }

    @Override
    public void onItemClicked(CategoryWithIconContentProgression progression, int position) {
        // Only the progression is passed on; the position is not used here.
        if (view != null && progression != null && progression.category() != null) {
            view.openResultsForDisciplineDetailsScreen(progression);
        }
    }

    /**
     * A chapter card opens its quiz again; an annals card has no single quiz to open.
     */
    @Override
    public void onCardTopFlopClicked(CategoryWithIconContentProgression progression) {
        if (view == null || progression == null || progression.category() == null) {
            return;
        }
        Category category = progression.category().category();
        // An annals result opens nothing.
        if (category != null && ContentType.ANNALS != progression.getContentType()) {
            view.openQuizPage(category);
        }
    }

    @Override
    public void onErrorButtonClicked() {
        if (view != null) {
            // parentCategory is inherited from the base presenter.
            view.selectMainBottomTab(parentCategory);
        }
    }

    @Override
    public void releaseSubscription() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        subscription = null;
    }

    @Override
    public void onAdClicked(AdsType adsType, NativeCustomTemplateAd nativeCustomTemplateAd) {
        // The ad type is passed on as its analytics value.
        SponsorUtils.onSponsorRedirect(analyticsManager, contentDatasource, nativeCustomTemplateAd, view, adsType.analyticsValue());
    }

    @Override
    public void trackDisplayAdEvent(AdsType adsType, NativeCustomTemplateAd nativeCustomTemplateAd) {
        AnalyticsUtils.trackAdDisplayedEvent(analyticsManager, contentDatasource, adsType.analyticsValue(), SponsorUtils.getSponsorInfoId(nativeCustomTemplateAd));
    }

    /**
     * Up to 8 disciplines with random answer counts, so screenshots look alike and full.
     */
    private List<CategoryWithIconContentProgression> getRandomFakeResults(List<CategoryWithIconContentProgression> results) {
        List<CategoryWithIconContentProgression> shuffled = new ArrayList<>(results);
        // Shuffling picks a different set and order of disciplines on each call when there are
        // more than eight.
        Collections.shuffle(shuffled);
        int max = Math.min(shuffled.size(), 8);
        List<CategoryWithIconContentProgression> fake = new ArrayList<>();
        Random random = new Random();
        for (int i = 0; i < max; i++) {
            CategoryWithIconContentProgression item = shuffled.get(i);
            // The integer product is divided as a float and then truncated: a total of 20 with a
            // random 37 gives 740 / 100.0 = 7.4, so correct is 7 and the second count is 13.
            int correct = (int) (item.numberOfContentTotal() * random.nextInt(100) / 100.0F);
            // The category and the chapter progressions are kept from the real item; only the
            // counts are replaced.
            fake.add(CategoryWithIconContentProgression.create(item.category(), correct, item.numberOfContentTotal() - correct,
                    item.numberOfContentTotal(), item.childrenCategoryProgressions()));
        }
        return fake;
    }
}
