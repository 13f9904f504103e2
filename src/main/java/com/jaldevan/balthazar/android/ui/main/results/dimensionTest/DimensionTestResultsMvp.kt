/*
 * Contract between the dimension-test results presenter and view. The presenter builds on the
 * category-loading presenter and adds page selection and the empty-state button. The view receives
 * posts, toolbar setup, the empty state and the request to open the quiz.
 */
package com.jaldevan.balthazar.android.ui.main.results.dimensionTest

import androidx.viewpager.widget.ViewPager
import com.jaldevan.balthazar.android.core.model.content.Category
import com.jaldevan.balthazar.android.core.model.content.Post
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp

interface DimensionTestResultsMvp {

    interface IPresenter : GetCategoryMvp.IPresenter<IView> {
        fun onPageSelected(position: Int)

        fun onEmptyViewActionButtonClicked()
    }

    interface IView : Mvp.IView {
        fun setupPosts(posts: List<Post>)

        fun setupToolbar(toolbarTitle: String, displayUpArrow: Boolean)

        fun setupToolbar(toolbarTitle: String, displayUpArrow: Boolean, tabLayoutViewPager: ViewPager)

        fun displayAsEmpty(quizStarted:Boolean)

        /**
         * Declared as returning Any; the fragment's implementation returns Unit.
         */
        fun openTestQuizPage(dimensionTestCategory: Category): Any
    }
}
