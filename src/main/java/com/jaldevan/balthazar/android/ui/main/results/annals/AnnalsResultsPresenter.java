/*
 * Shows the finished exams under a category together with their grades, loaded in asynchronous
 * stages. The category's leaf subcategories come first. Then an exam progression is requested for
 * each leaf, and only leaves whose exam is FINISHED are kept. Then a grade progression is
 * requested for each leaf that remains. Each fan-out stage has its own counter of pending
 * requests, and a stage ends only when its counter reaches zero. The grade stage starts only after
 * the exam stage ends. Callbacks hold the presenter through weak references, so a response that
 * arrives after the presenter has been collected is dropped.
 */
package com.jaldevan.balthazar.android.ui.main.results.annals;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.core.ads.AdsType;
import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.progression.AnnalsGradeProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryWithIconContentProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.ui.core.contentCallback.ExamProgressionContentCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.ExamProgressionContentCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;
import com.jaldevan.balthazar.android.utils.SponsorUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class AnnalsResultsPresenter extends GetCategoryPresenter<AnnalsResultsMvp.IView> implements AnnalsResultsMvp.IPresenter, ExamProgressionContentCallbackCaller {

    @NonNull
    private final IAnalyticsManager analyticsManager;
    /**
     * Null until the leaves arrive, then rebuilt on each leaf load. Unfinished exams are removed
     * from it, and the same list instance is handed to the view.
     */
    @Nullable
    private List<AnnalsResultsItem> itemList;
    /**
     * Set to the leaf count before any exam request is sent, and lowered by one on every exam
     * response, including one whose category is null.
     */
    private int numberOfGetExamProgressionInProgress = 0;
    /**
     * While this is non-zero, getGradeProgression starts no new round, so grade rounds never
     * overlap.
     */
    private int numberOfGetGradeProgressionInProgress = 0;

    AnnalsResultsPresenter(@NonNull IContentDatasource contentDatasource
            , @NonNull IAnalyticsManager analyticsManager) {
        super(contentDatasource);
        this.analyticsManager = analyticsManager;
    }

    @Override
    protected void onCategoryLoaded(@NonNull Category category) {
        // Chains the next stage: once the category itself is loaded, its leaf subcategories are
        // fetched.
        contentDatasource.getCategoryLeavesSubcategories(category, new CategoryLeavesContentCallback(this));
    }

    @Override
    public void loadCategory(String uid) {
        // The progress bar is shown and the list hidden before the load starts, because the stages
        // below only change them again when resfreshViewContentList runs.
        view.displayProgressBar();
        view.hideContentList();

        super.loadCategory(uid);
    }

    private void onGetCategoryLeavesCompleted(@NonNull List<Category> categoryList) {
        itemList = new ArrayList<>();

        int count = categoryList.size();
        // With no leaves, no request is sent, so the view is refreshed at once with the empty
        // list, which shows the no-content error view.
        if(count == 0){
            resfreshViewContentList();
        }else {
            // The counter is set before the loop, so a response delivered while the loop is still
            // running cannot bring it to zero early. For example, with 3 leaves it starts at 3 and
            // the third response ends the stage.
            numberOfGetExamProgressionInProgress = count;
            for (int i = 0; i < count; i++) {
                Category category = categoryList.get(i);
                if (category != null) {
                    itemList.add(AnnalsResultsItem.create(category));

                    // The category is handed to the callback along with the presenter, so each
                    // response can be matched back to its item.
                    contentDatasource.getExamProgression(category, new ExamProgressionContentCallback(this, category));
                }
            }
        }
    }

    @Override
    public void onGetExamProgressionCompleted(Category category, Progression progression) {
        numberOfGetExamProgressionInProgress--;

        if(category != null) {
            // Stays NOT_STARTED when the progression is null or not an ExamProgression, so such
            // items are removed below.
            ExamProgressionStatus status = ExamProgressionStatus.NOT_STARTED;
            for (int i = 0; i < itemList.size(); i++) {
                AnnalsResultsItem annalsResultsItem = itemList.get(i);
                if(category.equals(annalsResultsItem.category())){
                    if(progression instanceof ExamProgression){
                        ExamProgression examProgression = (ExamProgression) progression;
                        status = examProgression.status();
                        annalsResultsItem.setExamProgression(examProgression);
                    }

                    // Keeps only finished exams. For leaves A (FINISHED), B (IN progress) and C
                    // (null progression), only A remains.
                    if(!ExamProgressionStatus.FINISHED.equals(status)){
                        itemList.remove(annalsResultsItem);
                    }
                    // Stopping right after the match also avoids walking the list once an element
                    // has been removed and the rest have shifted.
                    break;
                }
            }
        }

        // The last exam response decides the outcome: an empty list goes straight to the
        // no-content view, and otherwise the grade stage starts.
        if(numberOfGetExamProgressionInProgress == 0){
            if (itemList.size() == 0) {
               resfreshViewContentList();
            } else {
                getGradeProgression();
            }
        }
    }

    private void onGetAnnalsGradeProgressionCompleted(@NonNull Category category, @Nullable AnnalsGradeProgression gradeProgression) {
        numberOfGetGradeProgressionInProgress--;

        if(category != null) {
            for (int i = 0; i < itemList.size(); i++) {
                AnnalsResultsItem annalsResultsItem = itemList.get(i);
                if(category.equals(annalsResultsItem.category())){
                    // The grade progression may be null; the row then hides its grade view.
                    annalsResultsItem.setGradeProgression(gradeProgression);
                    break;
                }
            }
        }

        // The list is shown once, after every grade response of the round has arrived.
        if(numberOfGetGradeProgressionInProgress == 0){
            resfreshViewContentList();
        }
    }

    /**
     * Assumes itemList has been assigned, which holds at each of its call sites. If the view is
     * detached, nothing is shown.
     */
    private void resfreshViewContentList() {
        if(view != null) {
            view.hideProgressBar();

            List<AnnalsResultsItem> list = itemList;
            if (list.size() > 0) {
                view.displayContentList();
                view.setItemList(list);
            } else {
                view.displayNoContentErrorView();
            }
        }
    }

    /**
     * Delivers the leaf list back to the presenter only if the presenter is still reachable.
     */
    private static class CategoryLeavesContentCallback implements ContentCallback<List<Category>> {

        private final WeakReference<AnnalsResultsPresenter> callerWeak;

        public CategoryLeavesContentCallback(AnnalsResultsPresenter presenter) {
            this.callerWeak = new WeakReference<>(presenter);
        }

        @Override
        public void onContentRetrieved(@Nullable List<Category> content) {
            AnnalsResultsPresenter presenter = callerWeak.get();
            if (presenter != null) {
                presenter.onGetCategoryLeavesCompleted(content);
            }
        }
    }

    @Override
    public void onCardTopFlopClicked(CategoryWithIconContentProgression progression) {
    }

    @Override
    public void onItemClicked(CategoryWithIconContentProgression progression, int index) {
    }

    /**
     * The grade button and the correction button both open the same correction screen.
     */
    @Override
    public void onAnnalsGradeButtonClicked(@Nullable AnnalsResultsItem item) {
        launchAnnalsCorrectionScreen(item);
    }

    @Override
    public void onAnnalsCorrectionButtonClicked(@Nullable AnnalsResultsItem item) {
        launchAnnalsCorrectionScreen(item);
    }

    @Override
    public void onErrorButtonClicked() {
        // The no-content error button switches the main bottom tab to the training content.
        view.selectMainBottomTab(ContentType.TRAINING);
    }

    @Override
    public void refreshGradeProgression() {
        // Re-requests grades for the items kept so far. It is ignored while a grade round is still
        // in flight.
        getGradeProgression();
    }

    private void getGradeProgression() {
        if(numberOfGetGradeProgressionInProgress == 0) {
            int count = itemList.size();
            // The counter is set before any request is sent, for the same reason as in the exam
            // stage.
            this.numberOfGetGradeProgressionInProgress = count;

            for (int i = 0; i < count; i++) {
                AnnalsResultsItem annalsResultsItem = itemList.get(i);
                Category category = annalsResultsItem.category();
                contentDatasource.getGradeProgressionForAnnals(category, new AnnalsGradeProgressionContentCallback(this, category));
            }
        }
    }

    /**
     * Nothing is launched when either the item or its category is null.
     */
    private void launchAnnalsCorrectionScreen(@Nullable AnnalsResultsItem item) {
        if(item != null){
            Category category = item.category();
            if(category != null) {
                view.launchAnnalsCorrectionScreen(category);
            }
        }
    }

    /**
     * Carries the category, so the grade result can be matched to the item it was requested for.
     */
    private static class AnnalsGradeProgressionContentCallback implements ContentCallback<AnnalsGradeProgression> {

        private final WeakReference<AnnalsResultsPresenter> callerWeak;
        private final Category category;

        public AnnalsGradeProgressionContentCallback(AnnalsResultsPresenter presenter, Category category) {
            this.callerWeak = new WeakReference<>(presenter);
            this.category = category;
        }

        @Override
        public void onContentRetrieved(@Nullable AnnalsGradeProgression content) {
            AnnalsResultsPresenter presenter = callerWeak.get();
            if (presenter != null) {
                presenter.onGetAnnalsGradeProgressionCompleted(category, content);
            }
        }
    }

    @Override
    public void onAdClicked(AdsType adsType, NativeCustomTemplateAd ad) {
        // Ad clicks are handed to the sponsor redirect helper, with the ad type's analytics value.
        SponsorUtils.onSponsorRedirect(analyticsManager, contentDatasource, ad, view, adsType.analyticsValue());
    }

    @Override
    public void trackDisplayAdEvent(AdsType adsType, NativeCustomTemplateAd ad) {
        // Records an ad-displayed analytics event, tagged with the sponsor info id read from the
        // ad.
        AnalyticsUtils.trackAdDisplayedEvent(analyticsManager, contentDatasource, adsType.analyticsValue()
                , SponsorUtils.getSponsorInfoId(ad));
    }
}
