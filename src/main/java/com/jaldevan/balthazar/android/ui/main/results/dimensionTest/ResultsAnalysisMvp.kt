/*
 * Contract between the analysis fragment and its presenter. The presenter takes a post that may be
 * null and answers through the view: it sends the post content if there is any, then shows
 * progress, then delivers the message list with optional media.
 */
package com.jaldevan.balthazar.android.ui.main.results.dimensionTest

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.dimensionTest.ApiTestAnalysisMessage
import com.jaldevan.balthazar.android.core.model.content.Post
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp

import kotlin.Pair

interface ResultsAnalysisMvp {

    interface IView : Mvp.IView {

        fun displayPostContent(content : String)

        fun displayProgress()

        fun displayResults(messagesList: List<Pair<ApiTestAnalysisMessage, MediaWithFile?>>)

    }

    interface IPresenter : Mvp.IPresenter<IView> {

        fun loadResultsForPost(post: Post?)

    }

}
