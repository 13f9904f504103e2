/*
 * onCategoryLoaded receives the category from the GetCategoryPresenter base, sets the toolbar
 * title and turns the category's subcategories into pages for the view. As the user pages,
 * onPageSelected maps the page's content type to an analytics page tagged with the category title.
 * On an EXAM page it also opens the instructions dialog, at most once per presenter instance.
 */
package com.jaldevan.balthazar.android.ui.main.training;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the training category and hands its subcategories (annals, testing, exam) to the view as
 * pages. Tracks the page shown and shows the exam instructions the first time the exam page is
 * selected.
 */
class TrainingPresenter extends GetCategoryPresenter<TrainingMvp.IView> implements TrainingMvp.IPresenter {

    private final IAnalyticsManager analyticsManager;

    private final SharedPreferencesUtils sharedPreferencesUtils;

    /**
     * True once the exam instructions were shown by this presenter.
     */
    private boolean examInstructionsDisplayed;

    TrainingPresenter(IContentDatasource contentDatasource, IAnalyticsManager analyticsManager, SharedPreferencesUtils sharedPreferencesUtils) {
        super(contentDatasource);
        this.analyticsManager = analyticsManager;
        this.sharedPreferencesUtils = sharedPreferencesUtils;
    }

    @Override
    protected void onCategoryLoaded(Category category) {
        // Both a null category and a null subcategory list end as an empty list, so the view
        // always receives a non-null list; the toolbar is set up only when a category exists.
        List<Category> categories = null;
        if (category != null) {
            // false: no back button in the toolbar.
            view.setupToolbar(category.title(), false);
            categories = contentDatasource.getCategorySubcategories(category);
        }
        view.displayTrainingCategories(categories != null ? categories : new ArrayList<Category>());
    }

    @Override
    public void onPageSelected(Category category) {
        // Pages without a category or content type send no analytics page and never open the
        // dialog.
        if (category == null || category.contentType() == null) {
            return;
        }

        // ANNALS reports the chapter list, TESTING the user level and EXAM the in-progress page;
        // any other type falls to default and sends nothing.
        switch (category.contentType()) {
            case ANNALS:
                analyticsManager.sendPage(AnalyticsPage.ANNALS_CHAPTERS_LIST, category.title());
                break;
            case TESTING:
                analyticsManager.sendPage(AnalyticsPage.USER_LEVEL, category.title());
                break;
            case EXAM:
                analyticsManager.sendPage(AnalyticsPage.IN_PROGRESS, category.title());
                // The flag is set only when the view is there and before it is called. With a null
                // view it stays false, so the next EXAM selection tries again.
                if (!examInstructionsDisplayed && view != null) {
                    examInstructionsDisplayed = true;
                    view.displayExamInstructions();
                }
                break;
            default:
                break;
        }
    }
}
