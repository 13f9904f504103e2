/*
 * Loads the subcategories of a parent category on an io thread and turns each one into a list
 * item. Each item gets a decoded icon and its quiz progression, plus its exam progression for the
 * exam type. The list then goes to the view on the main thread, which switches between the content
 * and empty views. Item clicks open the locked dialog or the results, quiz or wording screen. When
 * the flavor enables stats, the global percent ready and the days studied also load in the
 * background and feed the stats card. A home-display counter kept in shared preferences triggers
 * the RGPD dialog once. Both Rx disposables are kept in fields so releaseSubscriptions can cancel
 * work that is still in flight.
 */
package com.jaldevan.balthazar.android.ui.main.training.testing.disciplineList;

import android.graphics.Bitmap;

import androidx.core.util.Pair;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.core.ads.AdsType;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.datasources.stats.IStatsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.CategoryWithIcon;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;
import com.jaldevan.balthazar.android.core.model.others.AppConfigurations;
import com.jaldevan.balthazar.android.core.utils.BitmapUtils;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.SharingType;
import com.jaldevan.balthazar.android.ui.core.UiProgressionStatus;
import com.jaldevan.balthazar.android.ui.core.contentCallback.ChapterResetQuestionsCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;
import com.jaldevan.balthazar.android.ui.main.training.TrainingType;
import com.jaldevan.balthazar.android.utils.FlavorUtils;
import com.jaldevan.balthazar.android.utils.SponsorUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

class TrainingTestingDisciplineListPresenter extends GetCategoryPresenter<TrainingTestingDisciplineListMvp.IView>
                implements TrainingTestingDisciplineListMvp.IPresenter, ChapterResetQuestionsCallbackCaller<TrainingTestingDisciplineListItem> {

    private final SharedPreferencesUtils sharedPreferencesManager;
    private final IAnalyticsManager analyticsManager;
    private final ILoginDatasource loginDataSource;
    private final AppConfigurations appConfigurations;
    private final IStatsManager statsManager;

    /**
     * This value decides whether exam progression is read and is passed to every screen launch.
     * Only TESTING increments the home-display counter.
     */
    private TrainingType trainingType;
    /**
     * The whole list is replaced on each load. Before the first load it is null, and
     * refreshViewItemList treats null like an empty list.
     */
    private List<TrainingTestingDisciplineListItem> itemList;
    private int iconWidth, iconHeight;
    /**
     * resetSharingCardCount reads this flag to decide whether the app-opened count is reset.
     */
    private boolean showingSharing;
    /**
     * An in-memory guard that keeps the RGPD dialog from showing twice for one presenter,
     * alongside the flag persisted in preferences.
     */
    private boolean rgpdDialogDisplayed;
    private Disposable subscription;
    private Disposable subscriptionStats;
    /**
     * Written on the io thread inside loadStats and read on the main thread in onComplete.
     */
    private float percentReady;


    TrainingTestingDisciplineListPresenter(IContentDatasource contentDatasource,
                                           IAnalyticsManager analyticsManager,
                                           SharedPreferencesUtils sharedPreferencesManager,
                                           ILoginDatasource loginDataSource,
                                           IStatsManager statsManager) {
        super(contentDatasource);
        this.sharedPreferencesManager = sharedPreferencesManager;
        this.analyticsManager = analyticsManager;
        this.loginDataSource = loginDataSource;
        this.statsManager = statsManager;
        // Read once at construction. It may be null, and both checkRGPD and increaseViewedCount
        // test for that.
        this.appConfigurations = contentDatasource.getAppConfigurations();
    }


    @Override
    protected void onCategoryLoaded(Category parentCategory) {

        // A null category skips the list load, but the RGPD check still runs.
        if (null != parentCategory){
            loadData(parentCategory);
        }

        checkRGPD();
    }

    private void loadData(Category parentCategory) {
        view.showProgress();
        // Wraps the callback-style datasource call in an Observable that emits the finished list
        // once and then completes. The items are built inside the callback, not in the main-thread
        // observer.
        Observable<List<TrainingTestingDisciplineListItem>> observableList = Observable.create(emitter -> contentDatasource.getCategorySubcategoriesWithIcon(parentCategory, categoryWithIconList -> {

            buildItemsList(categoryWithIconList);

            emitter.onNext(itemList);
            emitter.onComplete();
        }));

        observableList.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<TrainingTestingDisciplineListItem>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so releaseSubscriptions can cancel a load that is still running.
                subscription = d;
            }

            @Override
            public void onNext(List<TrainingTestingDisciplineListItem> itemList) {
                if (view != null) {
                    refreshViewItemList();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The view is still refreshed on error, so it falls back to the empty view when no
                // items were built.
                releaseSubscription(subscription);
                if (view != null) {
                    view.hideProgress();
                    refreshViewItemList();
                }
            }

            @Override
            public void onComplete() {
                // Only the progress indicator is hidden here, because the list was already shown
                // in onNext.
                releaseSubscription(subscription);
                if (view != null) {
                    view.hideProgress();
                }
            }
        });
    }

    private void buildItemsList(List<CategoryWithIcon> categoryWithIconList) {
        // Builds a fresh list sized to the input. An empty input gives an empty list, which leads
        // to the empty view.
        itemList = new ArrayList<>(categoryWithIconList.size());
        for (CategoryWithIcon categoryWithIcon : categoryWithIconList) {
            TrainingTestingDisciplineListItem item = TrainingTestingDisciplineListItem.create(categoryWithIcon.category());

            // An item whose category has no icon, or an icon with no media file, keeps no bitmap.
            if (null != categoryWithIcon.icon() && null != categoryWithIcon.icon().mediaFile()) {
                Bitmap bitmap = BitmapUtils.readBitmapFromFile(categoryWithIcon.icon().mediaFile(), iconWidth, iconHeight);
                item.setCategoryIcon(bitmap);
            }

            // Exam progression is fetched only for EXAM. Quiz progression below is fetched for
            // every type and drives the item status.
            if (TrainingType.EXAM.equals(trainingType)) {
                item.setExamProgression(contentDatasource.getExamProgression(categoryWithIcon.category()));
            }
            CategoryContentProgression progression = contentDatasource.getCategoryQuizProgression(categoryWithIcon.category());
            item.setProgression(progression);
            itemList.add(item);
        }
    }

    @Override
    public void refreshProgression() {
        //nothing to do
    }


    @Override
    public void setTrainingType(TrainingType trainingType) {
        this.trainingType = trainingType;
    }

    @Override
    public void setIconDimension(int width, int height) {
        iconWidth = width;
        iconHeight = height;
    }

    @Override
    public void onDisciplineClicked(TrainingTestingDisciplineListItem item) {
         Category category = item.category();
         if (category.locked()) {
            view.displayLockedContentDialog();
         }
         else {
             UiProgressionStatus status = item.status();
             if (UiProgressionStatus.FINISHED.equals(status)) {
                 view.launchQuizResultsScreen(category, trainingType);
             }
             else if (TextUtils.isEmpty(category.content())){
                 view.launchQuizScreen(category, trainingType);
             }
             else {
                 view.launchTrainingWordingScreen(category, trainingType);
             }
         }
    }

    @Override
    public void onShareButtonClicked(CharSequence iosAppUrl) {
        // iosAppUrl must not be null, because toString is called on it.
        view.displayShareDialog(SharingType.APPLICATION_FROM_DISCIPLINE, null, iosAppUrl.toString());
        AnalyticsUtils.trackShareActionFrom(analyticsManager, "app_home");
    }

    @Override
    public void onResetQuestionsCompleted(TrainingTestingDisciplineListItem item, CategoryContentProgression newProgression) {
        if (null != item) {
            item.setProgression(newProgression);
            item.setExamProgression(null);
            refreshViewItemList();
        }
    }

    private void refreshViewItemList() {
        if (view != null) {
            // A null or empty list hides the content and shows the empty view. Otherwise the stats
            // card, when enabled, and the list are shown. Stats reload in both cases when the
            // flavor enables them.
            if (itemList == null || itemList.isEmpty()) {
                view.hideContentView();
                view.displayEmptyView();
            } else {
                if (FlavorUtils.isStatsEnabled()){
                    view.showStats();
                }

                view.displayContentView();
                view.hideEmptyView();
                checkShowSharingCard();
            }

            if (FlavorUtils.isStatsEnabled()){
                loadStats();
            }
        }
    }

    private void checkShowSharingCard() {
        // Marks the sharing card as not shown and sends the plain list.
        showingSharing = false;
        view.setDisciplineList(itemList);
    }


    private void checkRGPD() {
        // All of these must hold: the flavor can generate leads, at least one sponsor exists,
        // school contact is not accepted, and the dialog has not shown in this presenter. A config
        // must also be present with a positive threshold, the stored home count must equal that
        // threshold exactly, and the persisted flag must be unset. With a threshold of 3, only a
        // count of exactly 3 shows the dialog. Both flags are then set so the dialog does not
        // return.
        if (FlavorUtils.canGenerateLeads() && !contentDatasource.getSponsortList().isEmpty() && !SponsorUtils.isSchoolContactAccepted(loginDataSource) && !rgpdDialogDisplayed && null != appConfigurations && appConfigurations.numberOfHomeDisplayBeforeGDPR() > 0 && sharedPreferencesManager.getHomeDisplayedCount() == appConfigurations.numberOfHomeDisplayBeforeGDPR() && !sharedPreferencesManager.getRGPDDialogDisplayed()) {
            view.showRGPDDialog();
            sharedPreferencesManager.setRGPDDialogDisplayed(true);
            rgpdDialogDisplayed = true;
        }
    }

    @Override
    public void resetSharingCardCount() {
        if (showingSharing) {
            sharedPreferencesManager.resetAppOpenedCountForNextTime();
        }
    }

    @Override
    public void onErrorButtonClicked() {
        view.launchProfilingScreen();
    }

    @Override
    public void increaseViewedCount() {
        // The count rises only when a positive threshold is configured, and only for the TESTING
        // list, so the exam list never moves it toward the RGPD trigger.
        if (null != appConfigurations && appConfigurations.numberOfHomeDisplayBeforeGDPR() > 0) {
            if (TrainingType.TESTING.equals(this.trainingType)) {
                sharedPreferencesManager.increaseHomeDisplayedCount();
            }
        }
    }

    @Override
    public void onStatsCardClicked() {
        AnalyticsUtils.trackViewStatsFromHomeEvent(analyticsManager);
        view.launchStatsPage();
    }

    @Override
    public void loadStats() {
        // With stats disabled, 0 percent is shown straight away, and total study minutes are still
        // read from the stats manager.
        if (!FlavorUtils.isStatsEnabled()) {
            onPercentReadyRetrieved(0f);
        } else {
            Observable<Pair<Integer, Integer>> observableList = Observable.create(emitter -> {

                // Both stats are read on the io thread. The percentage is kept in a field because
                // only the days pair is emitted.
                percentReady = statsManager.getGlobalPercentReady();
                Pair<Integer, Integer> daysStudied = statsManager.getDaysOfWeekStudied();

                // RxJava refuses a null item: a flavor without the days studied sends an empty pair.
                emitter.onNext(daysStudied != null ? daysStudied : new Pair<>(null, null));
                emitter.onComplete();
            });

            observableList.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Pair<Integer, Integer>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    subscriptionStats = d;
                }

                @Override
                public void onNext(Pair<Integer, Integer> daysStudied) {
                    if (view != null) {
                        // The days reach the view before the percentage, which follows in
                        // onComplete.
                        view.onDaysStudiedRetrieved(daysStudied);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // On error the subscription is only disposed, and no percentage is displayed.
                    releaseSubscription(subscriptionStats);
                }

                @Override
                public void onComplete() {
                    onPercentReadyRetrieved(percentReady);
                    releaseSubscription(subscriptionStats);
                }
            });
        }
    }

    private void onPercentReadyRetrieved(Float percentReady) {
        // any non-zero progress below 1% is shown as 1%
        if (percentReady > 0 && percentReady < 1) {
            percentReady = 1f;
        }
        // Minutes are truncated, so 150000 ms gives 2 minutes.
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
    public void releaseSubscriptions() {
        releaseSubscription(subscriptionStats);
        releaseSubscription(subscription);
    }

    private void releaseSubscription(Disposable sub) {
        // Skips null or already disposed handles, so the method can run before any subscription
        // exists or more than once.
        if (sub != null && !sub.isDisposed()) {
            sub.dispose();
        }
    }

    @Override
    public void onAdClicked(AdsType adsType, NativeCustomTemplateAd ad) {
        // Ad clicks go to the shared sponsor redirect, tagged with the ad type's analytics value.
        SponsorUtils.onSponsorRedirect(analyticsManager, contentDatasource, ad, view, adsType.analyticsValue());
    }

    @Override
    public void trackDisplayAdEvent(AdsType adsType, NativeCustomTemplateAd ad) {
        AnalyticsUtils.trackAdDisplayedEvent(analyticsManager, contentDatasource, adsType.analyticsValue(), SponsorUtils.getSponsorInfoId(ad) );
    }

}
