/*
 * Drives the in-progress screen. loadData hides the list, shows a progress bar and asks the
 * content datasource for in-progress study content grouped by category. The result comes back
 * through a weakly held callback, which splits the categories into a training section and an other
 * section and hands the flat list to the view. Row button taps pick the first progression of the
 * matching kind and open the matching screen, while ad taps and displays are passed to the sponsor
 * and analytics helpers. loadData and the click handlers use view without a null check; only the
 * completion path checks it.
 */
package com.jaldevan.balthazar.android.ui.main.progression.inprogress;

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
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.StudyContentCategory;
import com.jaldevan.balthazar.android.core.model.content.StudyContentInProgress;
import com.jaldevan.balthazar.android.core.model.content.StudyLocalContentInProgress;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ChapterCheckProgression;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;
import com.jaldevan.balthazar.android.utils.SponsorUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class InProgressPresenter extends BasePresenter<InProgressMvp.IView> implements InProgressMvp.IPresenter {

    private final IContentDatasource contentDatasource;
    private final IAnalyticsManager analyticsManager;
    private final SharedPreferencesUtils preferences;

    /**
     * Last type passed to loadData, reused by reloadData. It stays null until loadData has run
     * once.
     */
    private ContentType contentType;

    InProgressPresenter(@NonNull IContentDatasource contentDatasource, @NonNull IAnalyticsManager analyticsManager, @NonNull SharedPreferencesUtils preferences) {
        this.contentDatasource = contentDatasource;
        this.analyticsManager = analyticsManager;
        this.preferences = preferences;
    }

    @Override
    public void loadData(ContentType contentType) {
        this.contentType = contentType;
        view.hideContentList();
        view.displayProgressBar();
        // The callback holds this presenter only weakly, so a pending request does not keep it
        // alive. If it has been collected, the result is dropped.
        contentDatasource.getStudyContentInProgressList(contentType, new StudyContentInProgressListCallback(this));
    }

    @Override
    public void reloadData() {
        loadData(this.contentType);
    }

    @Override
    public void onAnnalQuizButtonClicked(@NonNull Category category, @NonNull String quizId) {
        // A quizId the datasource cannot resolve makes the tap do nothing.
        Quiz annalsQuiz = contentDatasource.getQuiz(quizId);
        if(annalsQuiz != null) {
            view.launchAnnalsQuizScreen(category, annalsQuiz);
        }
    }

    @Override
    public void onQuizButtonClicked(@NonNull InProgressItem item) {
        // Only the first content whose progression is a CategoryContentProgression is used; the
        // break stops after one screen is launched. If no content matches, the tap does nothing.
        for(StudyContentInProgress studyContentInProgress : item.studyContent()) {
            if(studyContentInProgress.progression() instanceof CategoryContentProgression) {
                // chapter type 4 opens the training exam, 3 the training testing
                if(4 == item.menuItemCategory().chapterType()) {
                    view.launchTrainingExamScreen(studyContentInProgress.progressionContextCategory());
                } else if(3 == item.menuItemCategory().chapterType()) {
                    view.launchTrainingTestingScreen(studyContentInProgress.progressionContextCategory());
                } else {
                    // Any other chapter type, for example 2, opens the plain quiz screen for that
                    // content's context category.
                    view.launchQuizScreen(studyContentInProgress.progressionContextCategory());
                }
                break;
            }
        }
    }

    @Override
    public void onCourseButtonClicked(@NonNull InProgressItem item) {
        //opens the course of the first chapter in progress
        for(StudyContentInProgress studyContentInProgress : item.studyContent()) {
            // Only ChapterCheckProgression entries count here. If the item has none, the tap does
            // nothing.
            if(studyContentInProgress.progression() instanceof ChapterCheckProgression) {
                view.launchCourseScreen(studyContentInProgress.progressionContextCategory());
                break;
            }
        }
    }

    @Override
    public void onErrorButtonClicked() {
        view.selectCourseaAndQuizContentBottomTab();
    }

    /**
     * Runs on the datasource's reply. A null or empty map shows the error view. Otherwise the
     * header and row list is built and the view gets it. Nothing happens if the view has been
     * detached in the meantime.
     */
    private void onGetStudyContentInProgressListCompleted(@Nullable Map<StudyContentCategory, List<StudyContentInProgress>> contentsInProgressByCategory) {
        if(view != null) {
            view.hideProgressBar();

            List<Object> items = new ArrayList<>();
            final boolean noProgressedContent = contentsInProgressByCategory == null || contentsInProgressByCategory.isEmpty();

            if(noProgressedContent && items.isEmpty()) {
                view.displayNoContentErrorView();
                return;
            } else {
                view.displayContentList();

                if(noProgressedContent) {
                    view.setItems(items);
                    return;
                }
            }

            //we have progressed content, let's add a section header for each
            StudyContentCategory trainingCategory = null;
            // Only the last category of each kind met in the loop is kept as its section header.
            // If two training categories both have rows, both rows sit under whichever of them the
            // map iterates last.
            StudyContentCategory otherCategory = null;

            List<InProgressItem> trainingInProgressItems = new ArrayList<>();
            List<InProgressItem> otherInProgressItems = new ArrayList<>();

            for(Map.Entry<StudyContentCategory, List<StudyContentInProgress>> entry : contentsInProgressByCategory.entrySet()) {
                List<StudyContentInProgress> inProgressEntities = entry.getValue();
                // A category whose list is null or empty adds neither a header nor a row.
                if(inProgressEntities != null && !inProgressEntities.isEmpty()) {
                    StudyContentCategory studyContentCategory = entry.getKey();
                    // Chapter types 2 and 3 form the training section. Every other type, including
                    // 4, goes to the other section.
                    if(2 == studyContentCategory.chapterType() || 3 == studyContentCategory.chapterType()) {
                        trainingCategory = studyContentCategory;
                        trainingInProgressItems.add(InProgressItem.create(studyContentCategory, inProgressEntities));
                    } else {
                        otherCategory = studyContentCategory;
                        otherInProgressItems.add(InProgressItem.create(studyContentCategory, inProgressEntities));
                    }
                }
            }
            // The training section always comes first, whatever the map order. For example, {A
            // (type 1) -> [x], B (type 2) -> [y]} yields [B, row of B, A, row of A].
            if(!trainingInProgressItems.isEmpty()) {
                items.add(trainingCategory);
                items.addAll(trainingInProgressItems);
            }
            if(!otherInProgressItems.isEmpty()) {
                items.add(otherCategory);
                items.addAll(otherInProgressItems);
            }

            // If every category had an empty list, items is empty here. The list is still
            // displayed and the error view is not shown.
            view.setItems(items);
        }
    }

    @NonNull
    private List<Object> getStudyLocalContent() {
        List<Object> items = new ArrayList<>();

        if(preferences.displayWelcomeContent()) {
            items.add(StudyLocalContentInProgress.create(StudyLocalContentInProgress.LOCAL_CONTENT_TYPE.WELCOME));
        }
        if(preferences.displaySponsorsContent()) {
            items.add(StudyLocalContentInProgress.create(StudyLocalContentInProgress.LOCAL_CONTENT_TYPE.SPONSORS));
        }

        if(preferences.displayProfileContent()) {
            items.add(StudyLocalContentInProgress.create(StudyLocalContentInProgress.LOCAL_CONTENT_TYPE.PROFILE));
        }

        return items;
    }

    /*********************************
     *  Presenter classes
     *********************************/

    private static class StudyContentInProgressListCallback implements ContentCallback<Map<StudyContentCategory, List<StudyContentInProgress>>> {

        private WeakReference<InProgressPresenter> callerWeak;

        private StudyContentInProgressListCallback(InProgressPresenter caller) {
            this.callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onContentRetrieved(Map<StudyContentCategory, List<StudyContentInProgress>> contentsInProgressByCategory) {
            // A collected presenter means no screen is left to update, so the reply is ignored.
            InProgressPresenter caller = callerWeak.get();
            if(caller != null) {
                caller.onGetStudyContentInProgressListCompleted(contentsInProgressByCategory);
            }
        }
    }

    @Override
    public void onAdClicked(@NonNull AdsType type,  @NonNull NativeCustomTemplateAd nativeCustomTemplateAd) {
        // The ad type's analytics value tags the redirect, and the view is passed so the sponsor
        // helper can act on the screen.
        SponsorUtils.onSponsorRedirect(analyticsManager, contentDatasource, nativeCustomTemplateAd, view, type.analyticsValue());
    }

    @Override
    public void trackDisplayAdEvent(@NonNull AdsType type, @NonNull NativeCustomTemplateAd nativeCustomTemplateAd) {
        // Records the display with the sponsor info id read from the ad.
        AnalyticsUtils.trackAdDisplayedEvent(analyticsManager, contentDatasource, type.analyticsValue(), SponsorUtils.getSponsorInfoId(nativeCustomTemplateAd));
    }
}
