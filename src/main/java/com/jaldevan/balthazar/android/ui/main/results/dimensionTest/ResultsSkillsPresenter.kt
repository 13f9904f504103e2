/*
 * Loads a post's dimension scores and hands them to the view. The post content is shown at once;
 * the scoring then runs on the IO dispatcher inside uiScope. Progress is displayed before that
 * work starts, and the ordered results are passed to the view afterwards. A null post triggers
 * nothing, not even the progress display.
 */
package com.jaldevan.balthazar.android.ui.main.results.dimensionTest

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager
import com.jaldevan.balthazar.android.core.model.content.Post
import com.jaldevan.balthazar.android.core.model.content.quiz.Dimension
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ResultsSkillsPresenter(private val contentDatasource: IContentDatasource,
                             private val analyticsManager: IAnalyticsManager): BaseDimensionResultsPresenter<ResultsSkillsMvp.IView>(), ResultsSkillsMvp.IPresenter{

    override fun loadResultsForPost(post: Post?) {
        if (post?.content() != null) {
            view?.displayPostContent(post.content()!!)
        }
        post?.let {
            // The view is read again after the IO work, so results are dropped if no view is
            // attached by then.
            uiScope.launch {
                view?.displayProgress()
                val results = withContext(Dispatchers.IO){
                    doLoadResults(it)
                }
                view?.displayResults(results)
            }
        }
    }

    internal fun doLoadResults(it: Post): Map<Dimension, Float> {
        val dimensionsCountMap = HashMap<String, Int>()
        val dimensionsFloatMap = HashMap<Dimension, Float>()
        // Starts with empty maps; the call fills dimensionsFloatMap, which is the only map read
        // afterwards.
        buildDimensionsCountMapForPost(it, contentDatasource, dimensionsCountMap, dimensionsFloatMap)
        // Highest values first
        return dimensionsFloatMap.toList().sortedBy { it.second }.reversed().toMap()
    }
}
