/*
 * Builds the discipline list for the course and quiz screen. loadData starts loadDataInternal,
 * which assembles a ResultData on the io scheduler and passes it to onDataRetrieved on the main
 * thread. The ResultData holds the parent category plus one item for each subcategory that offers
 * quizzes, annals or courses. onDataRetrieved sends the items through refreshViewList and
 * checkMissingContent, which may ask the network for the last profiling app id before marking
 * content as missing, and then triggers loadStats and, in the main app, an auto-promo ad. Two
 * Disposable fields hold the running content and stats loads, and the two release methods clear
 * them. Synchronous paths call view directly, while the network, ad, catalog and stats callbacks
 * first check it for null.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineList;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.core.ads.AdLoaderCallback;
import com.jaldevan.balthazar.android.core.ads.AdsManager;
import com.jaldevan.balthazar.android.core.ads.AdsType;
import com.jaldevan.balthazar.android.core.ads.AdsUtils;
import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.stats.IStatsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.CourseAndQuizAvailabilityCategoryWrapper;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryWithIconContentProgression;
import com.jaldevan.balthazar.android.core.model.others.AppConfigurations;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.SharingType;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;
import com.jaldevan.balthazar.android.utils.CalculationUtils;
import com.jaldevan.balthazar.android.utils.FlavorUtils;
import com.jaldevan.balthazar.android.utils.SponsorUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

class CourseDisciplineListPresenter extends BasePresenter<CourseDisciplineListMvp.IView> implements CourseDisciplineListMvp.IPresenter {

    /**
     * Source of categories, icons, progression maps and app configuration; getResultData queries
     * it from the io thread.
     */
    @SuppressWarnings("WeakerAccess")
    private final IContentDatasource contentDataSource;
    private final AppConfigurations appConfigurations;
    private final IAnalyticsManager analyticsManager;
    private final AdsManager adsManager;
    private final SharedPreferencesUtils sharedPreferencesManager;
    private final NetworkManager networkManager;
    private final ILoginDatasource loginDatasource;
    /**
     * Disposable of the content load in flight, set in onSubscribe and cleared by
     * releaseSubscription on completion or error.
     */
    private Disposable subscription;
    /**
     * Per-instance guard so this presenter shows the GDPR dialog at most once, on top of the flag
     * persisted in shared preferences.
     */
    private boolean rgpdDialogDisplayed = false;
    private IStatsManager statsManager;
    private Disposable subscriptionStats;
    /**
     * Written on the io thread inside loadStats' emitter and read on the main thread in
     * onComplete, which runs after the emitter has finished.
     */
    private float percentReady;
    private final boolean isScreenshotMode;
    /**
     * Set false by checkAdCard and checkSharing; resetSharingCardCount only resets the app-opened
     * count while this is true.
     */
    private boolean showingHeaderCard;

    private static final int AD_CARD__DISPLAY_FREQUENCY = 4;


    /**
     * Sends the page view once per presenter, choosing the page by flavor. It counts a home
     * display only when a positive numberOfHomeDisplayBeforeGDPR is configured, and loadData
     * compares that counter against the same threshold.
     */
    CourseDisciplineListPresenter(@NonNull IContentDatasource contentDataSource, @NonNull IAnalyticsManager analyticsManager, @NonNull AdsManager adsManager,
                                  @NonNull SharedPreferencesUtils sharedPreferencesManager, @NonNull NetworkManager networkManager, @NonNull ILoginDatasource loginDatasource,
                                  @NonNull IStatsManager statsManager, boolean isScreenshotMode) {
        this.analyticsManager = analyticsManager;
        this.contentDataSource = contentDataSource;
        this.adsManager = adsManager;
        if (FlavorUtils.isAppCahier()) {
            this.analyticsManager.sendPage(AnalyticsPage.CAHIER_COURSE_AND_QUIZ);
        } else {
            this.analyticsManager.sendPage(AnalyticsPage.COURSE_AND_QUIZ);
        }

        this.sharedPreferencesManager = sharedPreferencesManager;
        this.networkManager = networkManager;
        this.loginDatasource = loginDatasource;
        this.statsManager = statsManager;
        this.isScreenshotMode = isScreenshotMode;
        // May be null; each use in this class checks for that before reading the threshold.
        this.appConfigurations = contentDataSource.getAppConfigurations();

        // increase number of home display
        if (this.appConfigurations != null && appConfigurations.numberOfHomeDisplayBeforeGDPR() > 0) {
            sharedPreferencesManager.increaseHomeDisplayedCount();
        }
    }

    @Override
    public void loadData(@Nullable String parentCategoryId) {
        loadDataInternal(parentCategoryId);

        // check if we display the GDPR dialog
        if (FlavorUtils.canGenerateLeads()) {
            // The dialog opens only when all of these hold: sponsors exist, school contact is not
            // yet accepted, the dialog has not been shown by this instance or in preferences, and
            // the stored count equals the threshold exactly. For example, with a threshold of 3 it
            // fires on the third counted display; a count of 4 or more never matches again.
            if (!contentDataSource.getSponsortList().isEmpty() && !SponsorUtils.isSchoolContactAccepted(loginDatasource) && !rgpdDialogDisplayed
                    && (appConfigurations != null && appConfigurations.numberOfHomeDisplayBeforeGDPR() > 0
                    && sharedPreferencesManager.getHomeDisplayedCount() == appConfigurations.numberOfHomeDisplayBeforeGDPR()
                    && !sharedPreferencesManager.getRGPDDialogDisplayed()) && !FlavorUtils.isAppBilanCompetences()) {
                view.showRGPDDialog();
                // The preference and the field are both set, which blocks a repeat on later loads
                // of this presenter and in later sessions.
                sharedPreferencesManager.setRGPDDialogDisplayed(true);
                rgpdDialogDisplayed = true;
            }
        }
    }

    /**
     * Shows the progress bar only when the view has nothing displayed yet, so a reload keeps the
     * current list visible while data is rebuilt.
     */
    private void loadDataInternal(@Nullable final String parentCategoryId) {
        // on affiche le progress bar uniquement si nous n'avons pas de data en location
        if (!view.hasDisplayedData()) {
            view.displayProgressBar();
        }

        Observable
                .create((ObservableOnSubscribe<ResultData>) emitter -> {
                    // getResultData makes blocking datasource reads, hence subscribeOn io;
                    // observeOn delivers the result to the view on the main thread.
                    emitter.onNext(getResultData(parentCategoryId));
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultData>() {
                    @Override
                    public void onSubscribe(Disposable disposableParam) {
                        // Kept so releaseSubscription can cancel a load that has not finished.
                        subscription = disposableParam;
                    }

                    @Override
                    public void onNext(ResultData resultDataParam) {
                        onDataRetrieved(resultDataParam);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error becomes onDataRetrieved(null), so the view still reaches its
                        // error state and stats are still loaded.
                        releaseSubscription();
                        onDataRetrieved(null);
                    }

                    @Override
                    public void onComplete() {
                        releaseSubscription();
                    }
                });
    }

    /**
     * Returns a ResultData whose items stay null when the parent category or its subcategories are
     * missing or empty. refreshViewList handles null and empty items the same way, as an error.
     */
    @NonNull
    private ResultData getResultData(@Nullable String parentCategoryId) {
        ResultData resultData = new ResultData();
        //Get the parent category
        resultData.category = contentDataSource.getCategory(parentCategoryId);
        if (resultData.category == null) {
            return resultData;
        }

        //get subcategories of the parent category
        List<Category> listSubcategories = contentDataSource.getCategorySubcategories(resultData.category);
        if (listSubcategories == null || listSubcategories.isEmpty()) {
            return resultData;
        }

        // check subcategories to get the one with quizzes and add to result only those one
        resultData.items = new ArrayList<>();


        //Compute scores
        if (FlavorUtils.isAppCahier()) {

            // In the Cahier flavor the list is two levels deep. Each subcategory that has children
            // becomes a header item with all three flags false, followed by its qualifying
            // children, whose scores come from these two maps. Other flavors add the direct
            // subcategories with null maps, so no scores are set for them.
            Map<String, CategoryWithIconContentProgression> progressionsByDiscipline = contentDataSource.getResultsByDiscipline();
            Map<String, CategoryWithIconContentProgression> checkedProgressionsByDiscipline = contentDataSource.getCourseChaptersCheckedByDiscipline();

            for (Category childCategory : listSubcategories) {
                List<Category> listChildrenSubcategories = contentDataSource.getCategorySubcategories(childCategory);
                if (listChildrenSubcategories != null && !listChildrenSubcategories.isEmpty()) {
                    CourseDisciplineListItem childItem = CourseDisciplineListItem.create(childCategory, false, false, false, contentDataSource.getCategoryIcon(childCategory));
                    resultData.items.add(childItem);

                    //Add children of current childCategory
                    addChildrenDisciplineToResult(resultData, listChildrenSubcategories, progressionsByDiscipline, checkedProgressionsByDiscipline);
                }
            }
        } else {

            //Add children of parent category
            addChildrenDisciplineToResult(resultData, listSubcategories, null, null);
        }

        return resultData;
    }

    /**
     * Returns -1 when the discipline has no progression entry or no completed content, and the
     * view holder shows that value as zero stars. Otherwise it returns CalculationUtils.getScore
     * of the correct and completed counts.
     */
    private float computeDisciplineScore(Map<String, CategoryWithIconContentProgression> progressionsByDiscipline, Category discipline) {
        float globalScore = -1.0f;

        // Compute Global Score
        CategoryWithIconContentProgression disciplineProgression = progressionsByDiscipline.get(discipline.id());
        if (disciplineProgression != null && disciplineProgression.numberOfContentCompleted() > 0) {
            globalScore = CalculationUtils.getScore(disciplineProgression.numberOfContentCorrect(), disciplineProgression.numberOfContentCompleted());
        }

        return globalScore;
    }

    /**
     * Returns the ratio (finished chapters + correct checked contents) / (all chapters + all
     * checked contents). For example, 4 chapters with 1 finished and 10 checked contents with 3
     * correct give 4 / 14 ≈ 0.286, which the caller multiplies by 100 to 28.6.
     */
    private float computeDisciplineCompletion(Map<String, CategoryWithIconContentProgression> progressionsByDiscipline, Map<String, CategoryWithIconContentProgression> checkedProgressionsByDiscipline, Category discipline) {
        float completion = 0f;

        // Compute Completion
        int chapterFinished = 0;
        int totalChapter = 0;
        int disciplineCorrect = 0;
        int disciplineTotal = 0;

        CategoryWithIconContentProgression disciplineProgression = progressionsByDiscipline.get(discipline.id());
        if (disciplineProgression != null && disciplineProgression.childrenCategoryProgressions() != null) {
            for (CategoryWithIconContentProgression chapterProgression : disciplineProgression.childrenCategoryProgressions()) {
                if (chapterProgression.isFinished()) {
                    chapterFinished++;
                }
                totalChapter++;
            }
        }

        CategoryWithIconContentProgression disciplineChecked = checkedProgressionsByDiscipline.get(discipline.id());
        if (disciplineChecked != null) {
            disciplineCorrect = disciplineChecked.numberOfContentCorrect();
            disciplineTotal = disciplineChecked.numberOfContentTotal();
        }

        //Discipline Completion is the ratio of finished chapters plus checked contents over all chapters plus all contents
        int divider = (totalChapter + disciplineTotal);
        // With no chapters and no checked contents the divider is 0, and completion stays 0
        // instead of dividing by zero.
        if (divider > 0) {
            completion = (float) (chapterFinished + disciplineCorrect) / (float) divider;
        }

        return completion;
    }

    private void addChildrenDisciplineToResult(ResultData resultData, List<Category> listSubcategories, Map<String, CategoryWithIconContentProgression> progressionsByDiscipline, Map<String, CategoryWithIconContentProgression> checkedProgressionsByDiscipline) {
        // idx counts every source subcategory, including ones skipped below, so the screenshot
        // values go to positions in the source list, not the shown list.
        int idx = 0;
        for (Category subcategory : listSubcategories) {
            // check if this subcategory has quizzes, annals or courses
            CourseAndQuizAvailabilityCategoryWrapper courseAndQuizAvailabilityCategoryWrapper = contentDataSource.areCourseAndQuizAvailableInCategory(subcategory);

            // if yes, we add this subcategory to the list
            if (courseAndQuizAvailabilityCategoryWrapper != null && (courseAndQuizAvailabilityCategoryWrapper.hasQuizzes() || courseAndQuizAvailabilityCategoryWrapper.hasAnnals() || courseAndQuizAvailabilityCategoryWrapper.hasCourses())) {

                // get category icon
                File iconFile = contentDataSource.getCategoryIcon(subcategory);

                // create item and add it to list
                CourseDisciplineListItem itemToAdd = CourseDisciplineListItem.create(
                        courseAndQuizAvailabilityCategoryWrapper.category(),
                        courseAndQuizAvailabilityCategoryWrapper.hasQuizzes(),
                        courseAndQuizAvailabilityCategoryWrapper.hasCourses(),
                        courseAndQuizAvailabilityCategoryWrapper.hasAnnals(),
                        iconFile);
                resultData.items.add(itemToAdd);

                // Scores are set only when a progression map is passed, which happens only in the
                // Cahier path; otherwise setGlobalScore and setCompletion are not called here.
                if (progressionsByDiscipline != null) {
                    itemToAdd.setGlobalScore(computeDisciplineScore(progressionsByDiscipline, courseAndQuizAvailabilityCategoryWrapper.category()));
                    if (checkedProgressionsByDiscipline != null) {
                        itemToAdd.setCompletion(computeDisciplineCompletion(progressionsByDiscipline, checkedProgressionsByDiscipline, courseAndQuizAvailabilityCategoryWrapper.category()) * 100f);
                    }

                    // Screenshot mode overwrites the computed values for source positions 0 to 2
                    // with random values in fixed ranges; for example, the first item gets a score
                    // between 50 and 99 and a completion between 70 and 90. Later positions keep
                    // their real values.
                    if (isScreenshotMode) {
                        if (idx == 0) {
                            itemToAdd.setGlobalScore(CalculationUtils.randomBetween(50, 99));
                            itemToAdd.setCompletion(CalculationUtils.randomBetween(70, 90));
                        } else if (idx == 1) {
                            //Deuxieme ligne métriques à la ramasse **
                            itemToAdd.setGlobalScore(CalculationUtils.randomBetween(20, 50));
                            itemToAdd.setCompletion(CalculationUtils.randomBetween(50, 75));
                        } else if (idx == 2) {
                            //Troisieme ligne métriques à la ramasse **
                            itemToAdd.setGlobalScore(CalculationUtils.randomBetween(40, 80));
                            itemToAdd.setCompletion(CalculationUtils.randomBetween(10, 40));
                        }
                    }
                }

                //Open directly quiz if it has only flat quizzes
                if (FlavorUtils.isAppMain() && courseAndQuizAvailabilityCategoryWrapper.hasQuizzes() && !courseAndQuizAvailabilityCategoryWrapper.hasCourses() && !courseAndQuizAvailabilityCategoryWrapper.hasAnnals()) {
                    // A discipline with only quizzes, whose chapter children list holds exactly
                    // one entry of type CHAPTER, gets that chapter stored so onClickItem opens its
                    // quiz directly.
                    List<Category> listCategoryWithQuizAndCheckFirstLevel = contentDataSource.getChapterChildren(subcategory, true);
                    if (listCategoryWithQuizAndCheckFirstLevel != null && listCategoryWithQuizAndCheckFirstLevel.size() == 1) {
                        Category firstCategory = listCategoryWithQuizAndCheckFirstLevel.get(0);
                        if (ContentType.CHAPTER == firstCategory.contentType()) {
                            itemToAdd.setSingleQuizChapterToOpenDirectly(firstCategory);
                        }
                    }
                }
            }

            idx++;
        }
    }

    /**
     * Both a null result (from onError) and an empty item list reach the error branch of
     * refreshViewList; stats and the main-app ad are requested in either case.
     */
    private void onDataRetrieved(@Nullable ResultData resultData) {
        if (resultData != null) {
            if (resultData.category != null) {
                view.setupToolbar(resultData.category.title(), false);
            }
            refreshViewList(resultData.items);
        } else {
            refreshViewList(null);
        }

        // then load stats (if necessary)
        loadStats();

        // load auto promo ad (if necessary)
        if (FlavorUtils.isAppMain()) {
            loadAutoPromoAd();
        }

    }

    @Override
    public void onClickItem(@NonNull CourseDisciplineListItem itemClicked) {
        // track open discipline event
        AnalyticsUtils.trackOpenDisciplineEvent(analyticsManager, itemClicked.category().title());


        // Routes the tap by whether addChildrenDisciplineToResult stored a single chapter on the
        // item.
        if (itemClicked.getSingleQuizChapterToOpenDirectly() == null) {
            view.displayDisciplineContent(itemClicked);
        } else {
            view.openDirectlyChapterQuiz(itemClicked);
        }
    }

    private void loadAutoPromoAd() {
        adsManager.loadAdsForList(AdsType.AUTO_PROMO, false, new AdLoaderCallback() {
            @Override
            public void onCustomTemplateAdLoaded(NativeCustomTemplateAd nativeCustomTemplateAd) {
                // The ad may load after the view is detached; the impression is recorded only when
                // the ad is actually handed to a view.
                if (view != null) {
                    nativeCustomTemplateAd.recordImpression();
                    view.displayAutoPromoAd(nativeCustomTemplateAd);
                }
            }

            @Override
            public void onAdFailedToLoad() {
                // do nothing
            }
        });
    }

    @Override
    public void onAdClicked(AdsType adsType, NativeCustomTemplateAd ad) {
        String deeplink = AdsUtils.getDeeplink(ad);
        // An empty or missing deeplink falls back to the view's plain ad click handling.
        if (TextUtils.isEmpty(deeplink)) {
            // on ouvre la web view simple
            view.launchAdClick(ad);
        } else {
            // on ouvre le deeplink
            view.launchDeeplink(deeplink);
        }
    }

    @Override
    public void trackDisplayAdEvent(AdsType adsType, NativeCustomTemplateAd ad) {
        AnalyticsUtils.trackAdDisplayedEvent(analyticsManager, contentDataSource, adsType.analyticsValue(), SponsorUtils.getSponsorInfoId(ad));
    }

    /**
     * The Fondation Orange flavor shows the list directly. Other flavors go through
     * checkMissingContent, which sets and displays the list itself, possibly after a network round
     * trip.
     */
    private void refreshViewList(List<CourseDisciplineListItem> disciplineItems) {
        if (disciplineItems != null && !disciplineItems.isEmpty()) {
            if (FlavorUtils.isStatsEnabled()) {
                view.showStats();
            } else {
                view.hideStats();
            }

            if (FlavorUtils.isAppFondationOrange()) {
                view.setDisciplineList(disciplineItems);
                view.displayContentList();
            } else {

                checkMissingContent(disciplineItems);
            }

        } else {
            view.displayErrorView();
        }


    }

    @Override
    public void releaseSubscription() {
        // Disposes and clears the field; a second call, or a call after the load has ended, does
        // nothing.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
    }

    @Override
    public void releaseSubscriptionStats() {
        if (subscriptionStats != null && !subscriptionStats.isDisposed()) {
            subscriptionStats.dispose();
            subscriptionStats = null;
        }
    }

    @Override
    public void onErrorButtonClicked() {
        view.launchProfilingScreen();
    }

    @Override
    public void onShareButtonClicked(@NonNull CharSequence shareText) {
        view.displayShareDialog(SharingType.APPLICATION_FROM_DISCIPLINE, null, shareText.toString());
        AnalyticsUtils.trackShareActionFrom(analyticsManager, "app_home");
    }

    /**
     * Counts real disciplines, meaning items with a category that are neither sharing cards nor
     * already marked missing, and compares that count with the one stored on an earlier load. When
     * fewer appear and the user has a token, the list is shown at once and the server's last
     * profiling app id decides: a null or different id redisplays the list marked as missing
     * content, and a matching id accepts the smaller count as the new baseline. Otherwise the
     * count is stored directly.
     */
    private boolean checkMissingContent(List<CourseDisciplineListItem> disciplineItems) {
        boolean isMissingContent = false;

        int lastKnownDisciplineCount = sharedPreferencesManager.getLastKnownDisciplineCount();
        int disciplineCount = 0;
        for (CourseDisciplineListItem item : disciplineItems) {
            if (item.category() != null && !item.isSharingCard() && !item.isMissingContent()) {
                disciplineCount++;
            }
        }

        // For example, a stored count of 8 and 6 disciplines now, with a logged-in user, triggers
        // the network check. A count of 9, or no token, takes the else branch and stores the new
        // count.
        if (disciplineCount < lastKnownDisciplineCount && loginDatasource.getLoggedUser() != null && loginDatasource.getLoggedUser().token() != null) {

            //On initialise la liste avec les disciplines sans message de sync
            view.setDisciplineList(disciplineItems);
            view.displayContentList();

            // An effectively final copy, so the anonymous callback can store it.
            final int finalDisciplineCount = disciplineCount;
            networkManager.getLastProfilingSubmissionProgressionAppId(loginDatasource.getLoggedUser().token(), new NetworkCallback<String>() {
                @Override
                public void onError(com.jaldevan.balthazar.android.core.model.error.Error error) {
                    // On a network error the list stays unmarked and the stored count is
                    // unchanged, so the same comparison runs again on the next load.
                    if (view != null) {
                        checkAdCard(disciplineItems);
                        view.displayContentList();
                    }
                }

                @Override
                public void onSuccess(String appId) {
                    if (view != null) {
                        if (appId == null || !appId.equalsIgnoreCase(sharedPreferencesManager.getMultiAppId())) {
                            //On refresh la liste avec les disciplines avec un message de sync
                            view.setDisciplineListWithMissingContent(disciplineItems);
                        } else {
                            // Only a matching app id lowers the baseline; on a mismatch the old
                            // count is kept, so the missing-content message can show again next
                            // time.
                            sharedPreferencesManager.setLastKnownDisciplineCount(finalDisciplineCount);
                        }
                        view.displayContentList();
                    }
                }
            });

        } else {
            checkAdCard(disciplineItems);
            sharedPreferencesManager.setLastKnownDisciplineCount(disciplineCount);
        }
        return isMissingContent;
    }

    private void checkSharing(List<CourseDisciplineListItem> disciplineItems) {
        showingHeaderCard = false;
        view.setDisciplineList(disciplineItems);
        view.displayContentList();
    }

    /**
     * When stats are enabled it shows the stats card and hides the ad card before it sets and
     * displays the list.
     */
    private void checkAdCard(List<CourseDisciplineListItem> disciplineItems) {
        if (FlavorUtils.isStatsEnabled()) {
            view.showStats();
            view.hideAdCard();
        }

        showingHeaderCard = false;
        view.setDisciplineList(disciplineItems);
        view.displayContentList();
    }

    @Override
    public void resetSharingCardCount() {
        // showingHeaderCard is set false by every path that sets it in this class, so this reset
        // depends on the field's state at the time of the call.
        if (showingHeaderCard) {
            sharedPreferencesManager.resetAppOpenedCountForNextTime();
        }
    }

    @Override
    public void onStatsCardClicked() {
        AnalyticsUtils.trackViewStatsFromHomeEvent(analyticsManager);

        // open stats screen
        view.launchStatsPage();

    }

    /**
     * Reads the percent ready and the days-of-week pair on io. The percent is kept in the field
     * and displayed in onComplete, after onNext has already delivered the days pair. The Cahier
     * flavor, or a flavor with stats disabled, skips the query and displays 0, although it still
     * reads the total study time.
     */
    @Override
    public void loadStats() {
        if (FlavorUtils.isStatsEnabled() && !FlavorUtils.isAppCahier()) {
            Observable
                    .create((ObservableOnSubscribe<Pair<Integer, Integer>>) emitter -> {
                        percentReady = statsManager.getGlobalPercentReady();
                        emitter.onNext(statsManager.getDaysOfWeekStudied());
                        emitter.onComplete();
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Pair<Integer, Integer>>() {
                        @Override
                        public void onSubscribe(Disposable disposableParam) {
                            subscriptionStats = disposableParam;
                        }

                        @Override
                        public void onNext(Pair<Integer, Integer> currentPairParam) {
                            if (view != null) {
                                view.onDaysStudiedRetrieved(currentPairParam);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On error onComplete is not called, so no percent is displayed for
                            // that load.
                            releaseSubscriptionStats();
                        }

                        @Override
                        public void onComplete() {
                            onPercentReadyRetrieved(percentReady);
                            releaseSubscriptionStats();
                        }
                    });
        } else {
            onPercentReadyRetrieved(0f);
        }
    }

    /**
     * Values strictly between 0 and 1 are raised to 1, so any progress shows as at least 1 instead
     * of rounding to 0. For example, 0.4 becomes 1, 0 stays 0 and 42.6 rounds to 43. Study time is
     * floored to whole minutes, so 150000 ms shows as 2.
     */
    private void onPercentReadyRetrieved(Float percentReady) {
        if (percentReady > 0f && percentReady < 1f) {
            percentReady = 1f;
        }

        int totalStudyMinutes = (int) TimeUnit.MILLISECONDS.toMinutes(statsManager.getTotalStudyTimeMillisCompat());

        if (view != null) {
            view.displayStats(Math.round(percentReady), totalStudyMinutes);
        }
    }

    @Override
    public String getStatsReadyLabel() {
        return statsManager.getReadyLabel();
    }

    @Override
    public void onAdCardClicked() {
        // The category arrives through a callback; the catalog opens only if a category was found
        // and a view is still attached.
        contentDataSource.getFirstCategoryForContentType(ContentType.APPLICATION_CATALOG, new ContentCallback<Category>() {
            @Override
            public void onContentRetrieved(@Nullable Category catalogCategory) {
                if (catalogCategory != null && view != null) {
                    view.openCatalogScreen(catalogCategory);
                }
            }
        });
    }

    @Override
    public void onQuizOfDayButtonClicked() {
        view.launchQuizOfTheDay();
    }

    /**
     * Carries the parent category and the built items from the io thread to onDataRetrieved; items
     * is null when the category or its subcategories are missing.
     */
    private class ResultData {
        List<CourseDisciplineListItem> items;
        Category category;
    }

}
