/*
 * The presenter receives a possibly null Post through loadResultsForPost and drives the view with
 * a progress state, the post content and three score maps keyed by name.
 */
package com.jaldevan.balthazar.android.ui.main.results.dimensionTest

import com.jaldevan.balthazar.android.core.model.content.Post
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp

interface ResultsDomainsMvp {

    interface IView: Mvp.IView {

        fun displayPostContent(content: String)
        fun displayProgress()
        fun displayResults(top: Map<String, Float>, medium: Map<String, Float>, worst: Map<String, Float>)
    }

    interface IPresenter: Mvp.IPresenter<IView> {

        fun loadResultsForPost(post: Post?)
    }
}
