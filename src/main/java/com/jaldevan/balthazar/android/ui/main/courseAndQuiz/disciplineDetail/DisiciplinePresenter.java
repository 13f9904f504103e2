/*
 * Drives a discipline detail screen by resolving a category, checking which kinds of content it
 * has, and asking the view to build its tabs and toolbar. The category arrives in one of three
 * ways: asynchronously by id through a datasource callback, synchronously by title, or as a
 * ready-made list item. The two lookups share onCategoryLoaded. The loaders set the item field,
 * and the page-selection methods read its category title for analytics, so one loader must have
 * succeeded before any page is selected.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineDetail;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.CourseAndQuizAvailabilityCategoryWrapper;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineList.CourseDisciplineListItem;

public class DisiciplinePresenter extends BasePresenter<DisciplineMvp.IView> implements DisciplineMvp.IPresenter {

    private final IAnalyticsManager analyticsManager;
    private IContentDatasource contentDatasource;
    private CourseDisciplineListItem item;

    DisiciplinePresenter(IAnalyticsManager analyticsManager,
                                IContentDatasource contentDatasource) {
        this.analyticsManager = analyticsManager;
        this.contentDatasource = contentDatasource;
    }

    @Override
    public void loadDataByCategoryId(final String categoryId) {
        // The datasource reports the category through the callback, so this method returns before
        // the view is set up.
        contentDatasource.getCategory(categoryId,
                new ContentCallback<Category>() {
                    @Override
                    public void onContentRetrieved(Category category) {
                        onCategoryLoaded(category);
                    }
                });
    }

    /**
     * Handles both the id and title lookups. A null category sends the user back home instead of
     * opening an empty screen.
     */
    private void onCategoryLoaded(Category category) {
        if (category != null) {
            // The wrapper records whether the category has quizzes, annals and courses.
            CourseAndQuizAvailabilityCategoryWrapper wrapper =
                    contentDatasource.areCourseAndQuizAvailableInCategory(category);

            // Check if view is attached and if wrapper is valid
            if (view == null || wrapper == null || !(wrapper.hasQuizzes() ||
                    wrapper.hasAnnals() || wrapper.hasCourses())) {
                // Stops silently when no view is attached, no wrapper came back, or all three
                // flags are false. In that case item keeps its earlier value, or null, and the
                // page-selection methods still read it.
                return;
            }

            // Init disciplineItem with retrieved data
            item = CourseDisciplineListItem.create(
                    wrapper.category(),
                    wrapper.hasQuizzes(),
                    wrapper.hasCourses(),
                    wrapper.hasAnnals(),
                    null);

            // Show viewPager and tabs
            view.setupTabs(item.category(), item.hasCourses(), item.hasQuizzes(),
                    item.hasAnnals());
            // Show Toolbar
            view.setupToolbar(item);
        } else {
            view.returnToHome();
        }
    }

    @Override
    public void loadDataByName(String disciplineName) {
        // The title lookup is limited to DISCIPLINE content and returns directly, so its result
        // goes straight to the shared handler.
        onCategoryLoaded(contentDatasource.getCategoryByTitle(disciplineName,
                ContentType.DISCIPLINE));
    }

    @Override
    public void loadData(CourseDisciplineListItem disciplineItem) {
        // The item is used as given, with none of the availability checks the lookups apply, so
        // the view gets whatever flags the caller set.
        item = disciplineItem;

        // Show viewPager and tabs
        view.setupTabs(item.category(), item.hasCourses(), item.hasQuizzes(), item.hasAnnals());
        // Show Toolbar
        view.setupToolbar(item);
    }

    @Override
    public void onPageCourseSelected() {
        // Needs item to be non-null with a category; the same holds for the quiz and annals
        // handlers below.
        analyticsManager.sendPage(AnalyticsPage.COURSE_CHAPTERS_LIST, item.category().title());
    }

    @Override
    public void onPageQuizSelected() {
        analyticsManager.sendPage(AnalyticsPage.QUIZ_CHAPTERS_LIST, item.category().title());
    }

    @Override
    public void onPageAnnalsSelected() {
        analyticsManager.sendPage(AnalyticsPage.ANNALS_CHAPTERS_LIST, item.category().title());
    }
}
