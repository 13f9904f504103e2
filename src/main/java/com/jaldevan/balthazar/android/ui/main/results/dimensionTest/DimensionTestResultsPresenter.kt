/*
 * Shows dimension test results after a category loads: it sets the toolbar from that category,
 * finds the first dimension test category and reads its quiz progression. If every quiz child is
 * completed, the loaded category's post children go to the view. Otherwise the view shows an empty
 * state, flagged when the test is only partly done, and that state's action button opens the quiz
 * page. The results page is sent to analytics when the presenter is built.
 */
package com.jaldevan.balthazar.android.ui.main.results.dimensionTest

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager
import com.jaldevan.balthazar.android.core.model.content.Category
import com.jaldevan.balthazar.android.core.model.content.ContentType
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter

class DimensionTestResultsPresenter(contentDatasource: IContentDatasource,
                                    private val analyticsManager: IAnalyticsManager) : GetCategoryPresenter<DimensionTestResultsMvp.IView>(contentDatasource),
    DimensionTestResultsMvp.IPresenter {

    private var dimensionTestCategory: Category? = null

    private var itemList : List<Category>? = null

    // region | Lifecycle |
    init {
        analyticsManager.sendPage(AnalyticsPage.RESULTS)
    }
    // endregion

    // region | GetCategoryPresenter |
    override fun onCategoryLoaded(category: Category) {
        // title()!! throws a NullPointerException if the loaded category has no title.
        view?.setupToolbar(category.title()!!, false)

        // Retrieve dimension test category
        dimensionTestCategory = contentDatasource.getFirstCategoryForContentType(ContentType.DIMENSION_TEST)

        // Get posts
        // The posts are displayed only if all quizzes have been completed
        val quizChildrenContentProgression = dimensionTestCategory?.let { contentDatasource.getQuizChildrenContentProgression(it) }
        // Completed means the completed count equals the total, so 0 of 0 also counts as completed
        // and the posts are shown; with no dimension test category the progression is null and
        // this is false.
        val isQuizCompleted = quizChildrenContentProgression?.let { it.numberOfContentCompleted() == it.numberOfContentTotal() } ?: false
        // True only for a partial run, such as 3 of 5; both 0 of 5 and 5 of 5 give false.
        val isQuizStarted = quizChildrenContentProgression?.let { it.numberOfContentCompleted() > 0 && it.numberOfContentCompleted() < it.numberOfContentTotal()} ?: false
        if (isQuizCompleted) {
            val posts = contentDatasource.getCategoryPostChildren(category)

            view?.setupPosts(posts)
        } else {
            view?.displayAsEmpty(isQuizStarted)
        }
    }
    // endregion

    // region | DimensionTestResultsMvp.IPresenter |
    override fun onEmptyViewActionButtonClicked() {
        // Does nothing until onCategoryLoaded has found a dimension test category.
        dimensionTestCategory?.let {
            view?.openTestQuizPage(it)
        }
    }

    override fun onPageSelected(position: Int) {
    }
    // endregion
}
