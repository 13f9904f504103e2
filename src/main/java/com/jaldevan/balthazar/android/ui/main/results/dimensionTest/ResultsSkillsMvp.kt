/*
 * Declares the contract between a results screen and its presenter: the presenter is asked to load
 * results for a post that may be null, and the view shows post content, a progress state and a
 * score per dimension.
 */
package com.jaldevan.balthazar.android.ui.main.results.dimensionTest

import com.jaldevan.balthazar.android.core.model.content.Post
import com.jaldevan.balthazar.android.core.model.content.quiz.Dimension
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp

interface ResultsSkillsMvp {

    interface IView : Mvp.IView {

        fun displayPostContent(content: String)

        fun displayProgress()

        /**
         * Each dimension with its score, highest first.
         */
        fun displayResults(dimensionsResultMap: Map<Dimension, Float>)
    }

    interface IPresenter : Mvp.IPresenter<IView> {

        fun loadResultsForPost(post: Post?)
    }
}
