/*
 * Loads quiz results grouped by discipline off the main thread and picks out the one discipline
 * the view was opened for. It marks which of that discipline's chapters are locked and hands them
 * to the view as a list. setDiscipline must be called before reloadData. Item clicks open either
 * an annal quiz or a chapter quiz, and ad callbacks are forwarded to the sponsor and analytics
 * helpers.
 */
package com.jaldevan.balthazar.android.ui.main.results.details;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.core.ads.AdsType;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryWithIconContentProgression;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;
import com.jaldevan.balthazar.android.utils.SponsorUtils;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DisciplineResultsDetailsPresenter extends GetCategoryPresenter<DisciplineResultsDetailsMvp.IView> implements DisciplineResultsDetailsMvp.IPresenter {

    /**
     * Discipline whose chapters are shown. It is replaced by the fresh entry after each successful
     * load, while its category id stays the lookup key.
     */
    private CategoryWithIconContentProgression parentDisciplineProgression;
    /**
     * The current load; releaseSubscription clears it when the load ends or fails, or when the
     * view is destroyed.
     */
    private Subscription subscription;
    private final IAnalyticsManager analyticsManager;

    DisciplineResultsDetailsPresenter(IContentDatasource contentDatasource, IAnalyticsManager analyticsManager) {
        super(contentDatasource);
        this.analyticsManager = analyticsManager;
    }

    @Override
    public void onAdClicked(AdsType adsType, NativeCustomTemplateAd ad) {
        SponsorUtils.onSponsorRedirect(analyticsManager, contentDatasource, ad, view, adsType.analyticsValue());
    }

    @Override
    public void trackDisplayAdEvent(AdsType adsType, NativeCustomTemplateAd ad) {
        AnalyticsUtils.trackAdDisplayedEvent(analyticsManager, contentDatasource, adsType.analyticsValue(), SponsorUtils.getSponsorInfoId(ad));
    }

    @Override
    public void setDiscipline(CategoryWithIconContentProgression categoryWithIconContentProgression) {
        parentDisciplineProgression = categoryWithIconContentProgression;
    }

    @Override
    protected void onCategoryLoaded(Category category) {
    }

    @Override
    public void reloadData() {
        loadResultsByDispicline();
    }

    private void loadResultsByDispicline() {
        // The list stays hidden until onResultsLoaded finds this discipline, so a missing entry or
        // a failed load leaves it hidden.
        view.hideContentList();
        releaseSubscription();
        // The whole map is computed on an io thread, and the results and completion are observed
        // on the main thread, where the view can be touched.
        subscription = Observable.create(new Observable.OnSubscribe<Map<String, CategoryWithIconContentProgression>>() {
            @Override
            public void call(Subscriber<? super Map<String, CategoryWithIconContentProgression>> subscriber) {
                subscriber.onNext(contentDatasource.getQuizResultsByDiscipline(false));
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Map<String, CategoryWithIconContentProgression>>() {
                    @Override
                    public void onCompleted() {
                        releaseSubscription();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load only releases the subscription; nothing is reported to the
                        // view.
                        releaseSubscription();
                    }

                    @Override
                    public void onNext(Map<String, CategoryWithIconContentProgression> categoryWithIconContentProgressionMap) {
                        onResultsLoaded(categoryWithIconContentProgressionMap);
                    }
                });
    }

    private void onResultsLoaded(Map<String, CategoryWithIconContentProgression> categoryWithIconContentProgressionMap) {

        if (categoryWithIconContentProgressionMap!= null && parentDisciplineProgression != null) {
            // Entries are keyed by the id of category().category(); for example, a discipline
            // whose id is "math" is found under the map key "math".
            CategoryWithIconContentProgression resultDiscipline = categoryWithIconContentProgressionMap.get(parentDisciplineProgression.category().category().id());
            if (resultDiscipline != null) {
                view.displayContentList();
                displayItemList(resultDiscipline.childrenCategoryProgressions());
                // Keeping the fresh entry means later reloads start from up-to-date progress,
                // while the id used for the lookup stays the same.
                parentDisciplineProgression = resultDiscipline;
            }
        }
    }


    @Override
    public void releaseSubscription() {
        // Only an active subscription is unsubscribed and cleared; calling this again, or when
        // nothing is loading, does nothing.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public void onItemClicked(CategoryWithIconContentProgression itemList, int position) {
        // Items without both category levels are ignored. Annals items open the annal quiz fetched
        // by the chapter's id, together with the parent category; all other items open the chapter
        // quiz for their category.
        if (itemList.category() != null && itemList.category().category() != null) {

            if (ContentType.ANNALS.equals(itemList.getContentType())) {
                view.openAnnalsQuizPage(itemList.parentCategory(), contentDatasource.getQuiz(itemList.category().category().id()));
            }
            else {
                view.openQuizPage(itemList.category().category());
            }
        }
    }

    private void displayItemList(List<CategoryWithIconContentProgression> itemList) {

        // Only secondary items can be locked, and one stays unlocked if it has at least one
        // completed content or if the item just before it is finished. For example, with [A
        // finished, B secondary with 0 completed, C secondary with 0 completed], B is unlocked
        // because A is finished, and C stays locked unless B is finished. A secondary item at
        // index 0 is unlocked only once started.
        int index = 0;
        for (CategoryWithIconContentProgression item : itemList) {
            if (item.isSecondaryContent()) {
                boolean isFirstChapterFlopFinished =  index > 0 && itemList.get(index -1).isFinished();
                boolean flopStarted = item.numberOfContentCompleted() > 0;
                item.setLocked(!(flopStarted  || isFirstChapterFlopFinished));
            }
            index ++;
        }

        // The items are changed in place before being passed on, so the view receives the same
        // instances with their lock flags set.
        view.setItemList(itemList);
    }

    @Override
    public void onCardTopFlopClicked(CategoryWithIconContentProgression cardToShow) {
    }
}
