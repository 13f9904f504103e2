/*
 * Loads the categories that the progression pages need and reports page views to analytics. Once
 * the base presenter delivers the category loaded by id, its title sets the toolbar. Two lookups
 * on the datasource follow, one after the other: first the first course-and-quiz category, then
 * the first training category. The training category's subcategories supply the testing and exam
 * categories. All of these go to the view in a single onCategoryLoaded call.
 */
package com.jaldevan.balthazar.android.ui.main.progression;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;

import java.util.List;

class ProgressionPresenter extends GetCategoryPresenter<ProgressionMvp.IView> implements ProgressionMvp.IPresenter {

    private final IAnalyticsManager analyticsManager;

    ProgressionPresenter(IContentDatasource contentDatasource, IAnalyticsManager analyticsManager) {
        super(contentDatasource);
        this.analyticsManager = analyticsManager;
    }

    // === GetCategoryPresenter ===

    @Override
    public void loadCategory(final String categoryId) {
        super.loadCategory(categoryId);
    }

    @Override
    protected void onCategoryLoaded(Category category) {
        // With a null category nothing further runs, so the view never receives onCategoryLoaded
        // and the pager stays empty.
        if (category != null) {
            view.setupToolbar(category.title(), false);

            // The category loaded by id only supplies the toolbar title; the course-and-quiz
            // category found here becomes the view's main category.
            contentDatasource.getFirstCategoryForContentType(ContentType.COURSE_AND_QUIZ, this::loadTrainingCategory);
        }
    }

    private void loadTrainingCategory(final Category category) {

        contentDatasource.getFirstCategoryForContentType(ContentType.TRAINING, new ContentCallback<Category>() {
            @Override
            public void onContentRetrieved(Category categoryTraining) {
                Category categoryTesting = null;
                Category categoryExam = null;
                List<Category> categories;

                // If the training category or its subcategory list is null, testing and exam stay
                // null, so the adapter shows only the course page.
                if (categoryTraining != null && (categories = contentDatasource.getCategorySubcategories(categoryTraining)) != null) {

                    for (Category cat : categories) {
                        if (ContentType.TESTING == cat.contentType()) {
                            // If several subcategories share a type, the last one in the list
                            // wins.
                            categoryTesting = cat;
                        } else if (ContentType.EXAM == cat.contentType()) {
                            categoryExam = cat;
                        }
                    }
                }
                // categoryTraining may be null here, because the null check above does not stop
                // this call.
                view.onCategoryLoaded(category, categoryTraining, categoryTesting, categoryExam);
            }
        });

    }

    @Override
    public void onPageSelected(int pageType) {
        // Page types map to analytics pages: course-and-quiz sends STATS, exam sends IN_PROGRESS
        // and testing sends USER_LEVEL. Any other value sends nothing.
        switch (pageType) {
            case ProgressionPagerAdapter.COURSE_AND_QUIZ_TYPE:
                analyticsManager.sendPage(AnalyticsPage.STATS);
                break;
            case ProgressionPagerAdapter.EXAM_TYPE:
                analyticsManager.sendPage(AnalyticsPage.IN_PROGRESS);
                break;
            case ProgressionPagerAdapter.TESTING_TYPE:
                analyticsManager.sendPage(AnalyticsPage.USER_LEVEL);
                break;
            default:
                break;
        }
    }
}
