/*
 * Loads per-discipline quiz results for one content type and turns them into a results list, a
 * chart and top/flop cards on the view. loadData fetches the map from the content datasource on an
 * io thread and hands it, on the main thread, to onResultsLoaded. That method builds the list with
 * a trailing summary row, then either shows a no-content error or calls updateContentView and
 * getTopAndFlopQuiz. The list and content type stay in fields so getResults and getContentType can
 * serve them to the adapter and view holders after loading. In screenshot mode the list and totals
 * come from shuffled, randomized copies, while the top/flop cards still use the real map.
 */
package com.jaldevan.balthazar.android.ui.main.results.testing;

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
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

class TestingResultsPresenter extends GetCategoryPresenter<TestingResultsMvp.IView>
        implements TestingResultsMvp.IPresenter {

    /**
     * Used both for the page event sent at construction and for ad click and ad display tracking.
     */
    private final IAnalyticsManager analyticsManager;
    /**
     * Disposable of the current load; releaseSubscription disposes it but leaves the reference in
     * place.
     */
    private Disposable subscription;
    private ContentType contentType;
    /**
     * Null until the first load delivers; afterwards holds one item per discipline plus, when not
     * empty, a final summary item whose category is null.
     */
    private List<CategoryWithIconContentProgression> quizResultsItemList;
    /**
     * When true, onResultsLoaded replaces the real progressions with the output of
     * getRandomFakeResults for the list and totals.
     */
    private boolean isScreenshotMode;

    TestingResultsPresenter(IContentDatasource contentDatasource, IAnalyticsManager analyticsManager, boolean isScreenshotMode) {
        super(contentDatasource);
        this.analyticsManager = analyticsManager;
        // The results page is reported once per presenter, at construction, not on each load.
        this.analyticsManager.sendPage(AnalyticsPage.RESULTS);
        this.isScreenshotMode = isScreenshotMode;
    }

    @Override
    public void loadData(ContentType contentType, boolean isDataReload) {
        // Stored before the async work starts, since onResultsLoaded, updateChartView and the view
        // holders read it to choose between testing and exam rules.
        this.contentType = contentType;
        view.displayProgressBar();
        view.hideContentList();
        // The datasource call runs inside the emitter so it executes on the io scheduler; an
        // exception thrown there reaches onError instead of crashing the caller.
        Observable.create((ObservableOnSubscribe<Map<String, CategoryWithIconContentProgression>>) emitter -> {
            emitter.onNext(contentDatasource.getTrainingQuizResultsByDiscipline(contentType));
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Map<String, CategoryWithIconContentProgression>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so releaseSubscription can dispose it; a second loadData disposes
                        // the earlier one before keeping the new one.
                        releaseSubscription();
                        subscription = d;
                    }

                    @Override
                    public void onNext(Map<String, CategoryWithIconContentProgression> quizResultsMap) {
                        onResultsLoaded(quizResultsMap);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors hide the progress bar and show the no-content error view for
                        // the current type.
                        view.hideProgressBar();
                        if (ContentType.EXAM == contentType) {
                            view.displayExamNoContentErrorView();
                        } else {
                            view.displayTestingNoContentErrorView();
                        }
                        releaseSubscription();
                    }

                    @Override
                    public void onComplete() {
                        releaseSubscription();
                    }
                });
    }

    /**
     * Example for TESTING: two disciplines with totals 10 and 20, where the first has 4 completed
     * (3 correct, 1 incorrect) and the second none. Both rows are added, the summary becomes 3
     * correct, 1 incorrect, 30 total, and the content is shown. nbTotal counts every discipline,
     * but correct and incorrect come only from started (testing) or finished (exam) ones.
     */
    private void onResultsLoaded(Map<String, CategoryWithIconContentProgression> quizResultsMap) {
        view.hideProgressBar();
        this.quizResultsItemList = new ArrayList<>();

        Collection<CategoryWithIconContentProgression> progressionCollection =  quizResultsMap.values();
        int nbCorrectTotal = 0;
        int nbIncorrectTotal = 0;
        int nbTotal = 0;

        if(isScreenshotMode) progressionCollection = getRandomFakeResults(quizResultsMap);

        for (CategoryWithIconContentProgression progression : progressionCollection) {
            quizResultsItemList.add(progression);
            nbTotal += progression.numberOfContentTotal();
            if((ContentType.TESTING == contentType && progression.numberOfContentCompleted() > 0)
                    || (ContentType.EXAM == contentType && progression.isFinished())) {
                nbCorrectTotal += progression.numberOfContentCorrect();
                nbIncorrectTotal += progression.numberOfContentIncorrect();
            }
        }

        if(!this.quizResultsItemList.isEmpty()) {
            // The summary row goes last; updateChartView drops it by position and the view holder
            // recognizes it by its null category.
            this.quizResultsItemList.add(CategoryWithIconContentProgression.create(null, nbCorrectTotal, nbIncorrectTotal, nbTotal, null));
        }


        // Also true when nothing was started or finished; the list is still filled, so getResults
        // returns it even though the error view is shown.
        if(nbCorrectTotal == 0 && nbIncorrectTotal == 0) {
            // no data
            if(ContentType.EXAM == contentType) {
                view.displayExamNoContentErrorView();
            } else {
                view.displayTestingNoContentErrorView();
            }
        } else {
            updateContentView();
            // Passes the real map, so the cards ignore screenshot-mode randomization.
            getTopAndFlopQuiz(quizResultsMap);
        }
    }

    @Override
    public List<CategoryWithIconContentProgression> getResults() {
        return this.quizResultsItemList;
    }

    /**
     * Does nothing when there is no view or no items, leaving the list hidden as loadData left it.
     */
    private void updateContentView() {
        if (view != null) {
            if (!this.quizResultsItemList.isEmpty()) {
                view.displayContentList();
                updateChartView();
            }
        }
    }

    /**
     * Chart items are the per-discipline rows without the summary, kept only if started (TESTING)
     * or finished (EXAM); if fewer than 3 remain, an empty list is sent. Example: 5 disciplines
     * with 2 started give 2 items, which are then cleared.
     */
    private void updateChartView() {
        List<CategoryWithIconContentProgression> chartItems = new ArrayList<>();
        if(this.quizResultsItemList.size() > 1) {
            chartItems.addAll(this.quizResultsItemList);
            chartItems.remove(chartItems.size() - 1);

            Iterator<CategoryWithIconContentProgression> iterator = chartItems.iterator();
            while (iterator.hasNext()) {
                // For TESTING only the first clause calls next(); for EXAM the first clause
                // short-circuits and only the second calls it, so each pass advances once for
                // these two types.
                if((ContentType.TESTING == contentType && iterator.next().numberOfContentCompleted() < 1)
                || ContentType.EXAM == contentType && !iterator.next().isFinished()) {
                    iterator.remove();
                }
            }

            if(chartItems.size() < 3) chartItems.clear();
        }
        view.setChartItemsList(chartItems);
    }

    @Override
    public void onItemClicked(CategoryWithIconContentProgression data, int itemPosition) {
        // do nothing
    }

    @Override
    public void onErrorButtonClicked() {
        // The error button sends the user to the training tab.
        view.selectMainBottomTab(ContentType.TRAINING);
    }

    @Override
    public void onCardTopFlopClicked(CategoryWithIconContentProgression quizResultsItem) {
        // The summary row has no category, so clicking its card does nothing.
        if (quizResultsItem.category() != null) {
            view.openQuizPage(quizResultsItem.category().category());
        }
    }


    @Override
    public void loadCategory(String categoryId) {
        // not needed
    }

    @Override
    protected void onCategoryLoaded(Category category) {
        // not needed
    }

    @Override
    public ContentType getContentType() {
        return contentType;
    }

    @Override
    public void releaseSubscription() {
        // The isDisposed check keeps an already disposed load from being disposed again; before
        // any load the call does nothing.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }


    @Override
    public void onAdClicked(AdsType adsType, NativeCustomTemplateAd nativeCustomTemplateAd) {
        // open sponsor
        SponsorUtils.onSponsorRedirect(analyticsManager, contentDatasource, nativeCustomTemplateAd, view, adsType.analyticsValue());
    }

    @Override
    public void trackDisplayAdEvent(AdsType adsType, NativeCustomTemplateAd nativeCustomTemplateAd) {
        // Reports the ad display with the ad type's analytics value and the sponsor id read from
        // the ad.
        AnalyticsUtils.trackAdDisplayedEvent(analyticsManager, contentDatasource, adsType.analyticsValue(), SponsorUtils.getSponsorInfoId(nativeCustomTemplateAd));
    }


    /**
     * Only finished results count, whatever the content type. Top uses a strict >, so the first of
     * equal highest scores wins; flop uses <=, so the last of equal lowest scores wins. Example:
     * finished scores 80, 50, 50 in map order give top 80 and flop the second 50. With fewer than
     * two finished results, both cards are hidden.
     */
    private void getTopAndFlopQuiz(Map<String, CategoryWithIconContentProgression> quizResultsMap) {
        if (quizResultsMap != null) {
            CategoryWithIconContentProgression topQuiz = null;
            CategoryWithIconContentProgression flopQuiz = null;
            // Starting at -1 lets any score of 0 or more become the first top.
            int topQuizScore = -1;
            int flopQuizScore = 100;
            int quizNumber = 0;

            for (CategoryWithIconContentProgression quizResult : quizResultsMap.values()) {
                if (quizResult.isFinished()) {
                    quizNumber += 1;

                    if (quizResult.getScore() > topQuizScore) {
                        topQuiz = quizResult;
                        topQuizScore = quizResult.getScore();
                    }
                    if (quizResult.getScore() <= flopQuizScore) {
                        flopQuiz = quizResult;
                        flopQuizScore = quizResult.getScore();
                    }
                }
            }

            if (quizNumber < 2) {
                view.hideTopAndFlopCards();
            } else if (topQuiz != null) {
                this.view.displayCardTop(topQuiz);

                if (flopQuiz != null) {
                    this.view.displayCardFlop(flopQuiz);
                }
            }
        }
    }

    /**
     * Return up to 8 quiz results, each with a random number of completed answers
     */
    private List<CategoryWithIconContentProgression> getRandomFakeResults(Map<String, CategoryWithIconContentProgression> quizResultsMap) {
        // Caps the fake list at 8 entries; an empty map gives an empty list.
        int maxEntriesToGet = Math.min(quizResultsMap.values().size(), 8);
        List<CategoryWithIconContentProgression> toReturn = new ArrayList<>();
        toReturn.addAll(quizResultsMap.values());
        Collections.shuffle(toReturn);
        // The sublist is a view, and the loop below writes the new items through it with set.
        toReturn = toReturn.subList(0,maxEntriesToGet);

        for (int i = 0 ; i < maxEntriesToGet ; i++) {
            CategoryWithIconContentProgression quizItem = toReturn.get(i);
            // Takes 0 to 99 percent of the total; example: total 20 and nextInt 45 give 20 * 45 /
            // 100.0 = 9.0, so 9.
            int countCompleted = (int)(quizItem.numberOfContentTotal() * new Random().nextInt(100) / 100.0F);
            // Following the argument order used for the summary row, the count goes in as correct
            // and the rest as incorrect, so correct plus incorrect equals the total.
            CategoryWithIconContentProgression newQuizItem = CategoryWithIconContentProgression.create(quizItem.category(), countCompleted, quizItem.numberOfContentTotal() - countCompleted, quizItem.numberOfContentTotal(), quizItem.childrenCategoryProgressions());
            toReturn.set(i,newQuizItem);
        }

        return toReturn;
    }


}
