/*
 * Loads the categories that decide which tabs the selection screen shows, and reports page views
 * to analytics. After the base presenter loads a category, onCategoryLoaded chains asynchronous
 * lookups: first the results category, then the course-and-quiz category. If course-and-quiz
 * content exists, the view gets the results category alone. Otherwise the training category is
 * fetched and its subcategories are scanned for testing and exam. onPageSelected turns a pager
 * page type into an analytics page.
 */
package com.jaldevan.balthazar.android.ui.main.selection;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;

import java.util.List;

class SelectionPresenter extends GetCategoryPresenter<SelectionMvp.IView> implements SelectionMvp.IPresenter {

    private final IAnalyticsManager analyticsManager;

    SelectionPresenter(IContentDatasource contentDatasource, IAnalyticsManager analyticsManager) {
        super(contentDatasource);

        this.analyticsManager = analyticsManager;
    }

    @Override
    protected void onCategoryLoaded(Category category) {
        // The loaded category itself is not used; it only starts the chain of lookups.
        loadCategoriesForResults();
    }

    private void loadCategoriesForResults() {
        // The callbacks are nested, so the course-and-quiz lookup starts only after the results
        // lookup has answered.
        this.contentDatasource.getFirstCategoryForContentType(ContentType.RESULTS, categoryResults ->
                contentDatasource.getFirstCategoryForContentType(ContentType.COURSE_AND_QUIZ, categoryCourseAndQuiz -> {
                    if (categoryCourseAndQuiz != null) {
                        // The results category fills the training slot with testing and exam null,
                        // so the adapter shows CourseAndQuizResultsFragment for it.
                        view.setupTabs(categoryResults, null, null);
                    } else {
                        loadTrainingCategory(categoryResults);
                    }
                })
        );
    }

    private void loadTrainingCategory(Category categoryResults) {
        this.contentDatasource.getFirstCategoryForContentType(ContentType.TRAINING, categoryTraining -> {

            // Both stay null when there is no training category or no matching subcategory; if
            // several subcategories share a type, the last one in the list wins.
            Category categoryTesting = null, categoryExam = null;
            if (categoryTraining != null) {
                List<Category> listSubCategories = contentDatasource.getCategorySubcategories(categoryTraining);
                if (listSubCategories != null) {
                    for (Category category : listSubCategories) {
                        if (ContentType.TESTING == category.contentType()) {
                            categoryTesting = category;
                        } else if (ContentType.EXAM == category.contentType()) {
                            categoryExam = category;
                        }
                    }
                }
            }

            // Called even when every category is null, and the adapter then falls back to the
            // course-and-quiz results screen with a null category.
            view.setupTabs(categoryTraining, categoryTesting, categoryExam);
        });
    }

    @Override
    public void onPageSelected(int type) {
        // Unknown types send no analytics page.
        switch (type) {
            case SelectionPagerAdapter.COACH_FRAGMENT_TYPE:
                analyticsManager.sendPage(AnalyticsPage.COACHING);
                break;
            case SelectionPagerAdapter.RESULTS_FRAGMENT_TYPE:
                analyticsManager.sendPage(AnalyticsPage.RESULTS);
                break;
            case SelectionPagerAdapter.FAVORITES_FRAGMENT_TYPE:
                analyticsManager.sendPage(AnalyticsPage.FAVORIS);
                break;
        }
    }
}
