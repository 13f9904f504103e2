/*
 * Loads an annals category and turns its children into the tabs of the annals screen. Once the
 * base presenter reports the category, it asks the datasource for the children through a callback.
 * onGetCategoryChildrenCompleted sorts them into a subject post, a correction category and
 * quizzes, and fillViewPager turns those into pager items for the view. Toolbar share and close
 * actions, and analytics for each selected page, use the parent category and its discipline, which
 * are set only after a successful load.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsConstants;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Content;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.ratingDialog.RatingDialogManager;
import com.jaldevan.balthazar.android.ui.core.SharingType;
import com.jaldevan.balthazar.android.ui.core.contentCallback.CategoryChildrenCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.CategoryChildrenCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class TrainingAnnalsPresenter extends GetCategoryPresenter<TrainingAnnalsMvp.IView> implements TrainingAnnalsMvp.ITrainingAnnalsPresenter, CategoryChildrenCallbackCaller {

    private final IAnalyticsManager analyticsManager;
    private final RatingDialogManager ratingDialogManager;
    private Post subject;
    private Category correctionList;
    private List<Content> quizList;
    private Category disciplineCategory;
    private List<TrainingAnnalsPagerItem> viewPagerItemList;

    TrainingAnnalsPresenter(IContentDatasource contentDatasource, RatingDialogManager ratingDialogManager, IAnalyticsManager analyticsManager) {
        super(contentDatasource);
        this.ratingDialogManager = ratingDialogManager;
        this.analyticsManager = analyticsManager;
    }

    @Override
    protected void onCategoryLoaded(@Nullable Category annalsCategory) {

        // A null category leaves the screen with no title or menu and shows the error view in
        // place of the content.
        if (annalsCategory == null) {
            view.setToolbarTitle(null);
            view.hideToolbarMenu();
            view.hideContentView();
            view.displayErrorView();
        } else {
            // The discipline is stored for page analytics, which are skipped while it is still
            // null.
            disciplineCategory = contentDatasource.getParentDisciplineOfCourseAndQuiz(parentCategory);
            view.setToolbarTitle(parentCategory.title());
            view.displayToolbarMenu();
            view.hideErrorView();
            contentDatasource.getCategoryChildren(parentCategory, new CategoryChildrenCallback(this));
        }
    }

    @Override
    public void onShareButtonClicked() {
        view.displayShareDialog(SharingType.ANNALS, parentCategory.id(), parentCategory.title());
        AnalyticsUtils.trackShareAnnalContentEvent(analyticsManager, contentDatasource, parentCategory, AnalyticsConstants.STUDY_CONTENT_TYPE.ANNAL);
    }

    @Override
    public void onCloseToolbarButtonClicked() {
        // When the rating dialog is due it is shown in place of finishing the screen.
        if (ratingDialogManager.shouldDisplayRatingDialog()) {
            view.displayRatingDialog();
        } else {
            view.finishScreen();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Nothing is sent before the category, its discipline and the tabs are known. Positions
        // map to the tabs that exist, in the order subject, corrections, quiz, and anything else
        // is ignored.
        if ((parentCategory != null) && (disciplineCategory != null) && (viewPagerItemList != null)) {
            int page = position;
            int otherTabs = ((subject != null) ? 1 : 0) + (((quizList != null) && !quizList.isEmpty()) ? 1 : 0);
            boolean hasCorrections = viewPagerItemList.size() > otherTabs;
            if (subject == null) {
                page++;
            }
            if ((page >= 1) && !hasCorrections) {
                page++;
            }
            switch (page) {
                case 0:
                    analyticsManager.sendPage(AnalyticsPage.ANNALS_SUBJECT, disciplineCategory.title(), parentCategory.title());
                    break;

                case 1:
                    analyticsManager.sendPage(AnalyticsPage.ANNALS_CORRECTIONS, disciplineCategory.title(), parentCategory.title());
                    break;

                case 2:
                    analyticsManager.sendPage(AnalyticsPage.ANNALS_QUIZ, disciplineCategory.title(), parentCategory.title());
                    break;

                default:
                    // nothing here by design
            }
        }
    }

    @Override
    public void onGetCategoryChildrenCompleted(List<Content> categoryChildren) {

        // Reset on every call so that results from an earlier load do not carry over into this
        // one.
        subject = null;
        correctionList = null;
        quizList = new ArrayList<>();

        // Checks run in the order Post, Category, Quiz. Only the first Post and the first Category
        // are kept, while every Quiz is collected. For children [Post A, Quiz q1, Category C, Post
        // B, Quiz q2] this gives subject A, corrections C and quizzes [q1, q2], with B dropped.
        for (int i = 0, size = categoryChildren.size(); i < size; i++) {

            Content content = categoryChildren.get(i);
            if (content instanceof Post) {
                if (subject == null) {
                    subject = (Post) content;
                }
            } else if (content instanceof Category) {
                if (correctionList == null) {
                    correctionList = (Category) content;
                }
            } else if (content instanceof Quiz) {
                quizList.add((Quiz) content);
            }
        }

        this.fillViewPager(subject, correctionList);
    }

    private void fillViewPager(Post subject, Category correctionList) {

        // Tabs are added in the fixed order subject, corrections, quizzes, each only when its
        // content exists. With none, the view receives an empty list.
        viewPagerItemList = new ArrayList<>();

        if (subject != null) {
            viewPagerItemList.add(TrainingAnnalsPagerItem.create(TrainingAnnalsPagerItem.TrainingAnnalsPagerItemType.SUBJECT, parentCategory, Collections.singletonList((Content) subject)));
        }

        if (correctionList != null) {
            // The correction category's children are fetched synchronously just to check that it
            // is not empty, and a null or empty result leaves out the corrections tab. The tab
            // itself carries the category, not those children.
            List<Content> correctionElements = contentDatasource.getCategoryChildren(correctionList);
            if ((correctionElements != null) && !correctionElements.isEmpty()) {
                viewPagerItemList.add(TrainingAnnalsPagerItem.create(TrainingAnnalsPagerItem.TrainingAnnalsPagerItemType.CORRECTION_LIST, parentCategory, Collections.singletonList((Content) correctionList)));
            }
        }

        if ((quizList != null) && !quizList.isEmpty()) {
            // The presenter's own ArrayList is handed over, which the adapter's cast to ArrayList
            // relies on.
            viewPagerItemList.add(TrainingAnnalsPagerItem.create(TrainingAnnalsPagerItem.TrainingAnnalsPagerItemType.QUIZ_LIST, parentCategory, quizList));
        }

        view.fillViewPager(viewPagerItemList);
    }
}
