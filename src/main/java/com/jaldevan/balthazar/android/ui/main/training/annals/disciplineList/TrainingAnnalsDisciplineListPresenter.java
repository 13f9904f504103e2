/*
 * Loads the subcategories of one category off the main thread and turns each one into a list item
 * with its icon and annals progression counts. Results come back on the main thread: a non-empty
 * list is handed to the view and shown, while an empty list or any error switches to the error
 * view. The single subscription field is held from loadData until the load completes or errors, or
 * until releaseSubscription is called, which the fragment does on pause. Ad clicks are passed to
 * the sponsor redirect helper.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.disciplineList;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.core.ads.AdsType;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;
import com.jaldevan.balthazar.android.utils.SponsorUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class TrainingAnnalsDisciplineListPresenter extends BasePresenter<TrainingAnnalsDisciplineListMvp.IView>
        implements TrainingAnnalsDisciplineListMvp.IPresenter{

    private Subscription subscription;
    private final IAnalyticsManager analyticsManager;
    private final IContentDatasource contentDataSource;

    TrainingAnnalsDisciplineListPresenter(IContentDatasource contentDataSource,
                                          IAnalyticsManager analyticsManager) {
        this.contentDataSource = contentDataSource;
        this.analyticsManager = analyticsManager;
    }

    @Override
    public void loadData(String categoryId) {
        loadDataInternal(categoryId);
    }

    private void loadDataInternal(final String categoryId) {

        // When rows are already shown, a reload updates them in place instead of flashing the
        // progress bar.
        if (!view.hasDisplayedData()) {
            view.displayProgressBar();
        }

        subscription = Observable.create(new Observable.OnSubscribe<List<TrainingAnnalsDisciplineListItem>>() {
            @Override
            public void call(Subscriber<? super List<TrainingAnnalsDisciplineListItem>> subscriber) {
                // getResultData runs when the subscription starts, on an io thread, so the
                // datasource queries stay off the main thread.
                subscriber.onNext(getResultData(categoryId));
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<TrainingAnnalsDisciplineListItem>>() {
                    @Override
                    public void onCompleted() {
                        // The finished subscription is cleared here, leaving releaseSubscription
                        // nothing to do on the next pause.
                        releaseSubscription();
                    }

                    @Override
                    public void onError(Throwable e) {
                        releaseSubscription();
                        // Passing null sends a failed load to the error view, the same as an empty
                        // result.
                        refreshViewList(null);
                    }

                    @Override
                    public void onNext(List<TrainingAnnalsDisciplineListItem> data) {
                        refreshViewList(data);
                    }
                });

    }

    @NonNull
    private List<TrainingAnnalsDisciplineListItem> getResultData(String categoryId) {
        // Never null: a missing category, or one without subcategories, yields an empty list,
        // which the view shows as the error state.
        List<TrainingAnnalsDisciplineListItem> data = new ArrayList<>();
        Category category = contentDataSource.getCategory(categoryId);
        if (category != null) {
            List<Category> subcategoryList = contentDataSource.getCategorySubcategories(category);
            if (subcategoryList != null && !subcategoryList.isEmpty()) {
                for (Category subcategory : subcategoryList) {
                    TrainingAnnalsDisciplineListItem itemData = TrainingAnnalsDisciplineListItem.create(
                            subcategory,
                            contentDataSource.getCategoryIcon(subcategory)
                    );
                    // Each row carries the discipline's counts, for example 3 completed out of 10
                    // in total.
                    CategoryContentProgression progression = contentDataSource.getProgressionForAnnalsDiscipline(subcategory);
                    itemData.setNumberOfAnnalsCompleted(progression.numberOfContentCompleted());
                    itemData.setNumberOfAnnalsTotal(progression.numberOfContentTotal());
                    data.add(itemData);
                }
            }
        }
        return data;
    }

    @Override
    public void onDisciplineClicked(Category category) {
        view.launchAnnalListScreen(category);
    }

    @Override
    public void releaseSubscription() {
        // A repeated call, or one with no load running, does nothing. After unsubscribing, the
        // field is cleared so the next load stores its own subscription.
        if(subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
            subscription = null;
        }
    }

    private void refreshViewList(List<TrainingAnnalsDisciplineListItem> data){
        // Both null from onError and an empty list show the error view; only a non-empty list
        // replaces the adapter items and fades the list in.
        if(data == null || data.isEmpty()){
            view.displayErrorView();
        }else{
            view.setDisciplineList(data);
            view.displayContentList();
        }
    }

    @Override
    public void trackDisplayAdEvent(AdsType adsType, NativeCustomTemplateAd nativeCustomTemplateAd) {
        //Nothing to do here
    }

    @Override
    public void onAdClicked(AdsType adsType, NativeCustomTemplateAd nativeCustomTemplateAd) {
        // The ad type's analytics value is passed along, so the redirect is recorded under this
        // list's ad type.
        SponsorUtils.onSponsorRedirect(analyticsManager, contentDataSource, nativeCustomTemplateAd, view, adsType.analyticsValue());
    }

}
