/*
 * Chooses which analysis messages to show for a post from its dimension scores. loadResultsForPost
 * renders the post content at once, then launches on the UI scope, shows progress, computes the
 * results on the IO dispatcher and hands them to the view back on the UI scope. Counting fills two
 * maps, which are turned into one raw score per dimension. A message is kept only when it has
 * criteria and each criterion's range contains its dimension's score. The first
 * maxAnalysisMessagesDisplay kept messages are each paired with their icon media.
 */
package com.jaldevan.balthazar.android.ui.main.results.dimensionTest

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.dimensionTest.ApiTestAnalysisCriteria
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.dimensionTest.ApiTestAnalysisMessage
import com.jaldevan.balthazar.android.core.model.content.Post
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile
import com.jaldevan.balthazar.android.core.model.content.quiz.Dimension

import kotlin.Pair

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ResultsAnalysisPresenter(private val contentDatasource: IContentDatasource,
                               private val analyticsManager: IAnalyticsManager) : BaseDimensionResultsPresenter<ResultsAnalysisMvp.IView>(), ResultsAnalysisMvp.IPresenter {

    // region | ResultsAnalysisMvp.IPresenter |
    override fun loadResultsForPost(post: Post?) {
        post?.content()?.let {
            view?.displayPostContent(it)
        }
        post?.let {
            // Nothing is launched for a null post; here the lambda parameter is the non-null post.
            uiScope.launch {
                view?.displayProgress()
                val messagesList = withContext(Dispatchers.IO) {
                    doLoadResults(it)
                }
                view?.displayResults(messagesList)
            }
        }
    }
    // endregion

    // region | Loading / filtering logic |
    private fun doLoadResults(post: Post): List<Pair<ApiTestAnalysisMessage, MediaWithFile?>> {
        // Both maps start empty and are filled in place by the counting call below.
        val countersByDimensionPack = HashMap<String, Int>()
        val counterByDimension = HashMap<Dimension, Float>()
        buildDimensionsCountMapForPost(post, contentDatasource, countersByDimensionPack, counterByDimension)

        val mapScoreByDimension = toScoreRawByDimension(counterByDimension, countersByDimensionPack)
        val resultList = post.testAnalysisMessages
                .filter { processAnalysisMessage(it, mapScoreByDimension) }
                .take(post.maxAnalysisMessagesDisplay)
                .map { analysisMessage ->
                    val media = contentDatasource.getMedia(analysisMessage.icon)
                    Pair(analysisMessage, media)
                }
        return resultList
    }

    private fun processAnalysisMessage(analysisMessage: ApiTestAnalysisMessage, mapScoreByDimension: Map<Dimension, Int>): Boolean {
        analysisMessage.criteria?.forEach { analysisCriteria ->
            if (!isMatchingCriteria(mapScoreByDimension, analysisCriteria)) {
                return false
            }
        }
        // A null or empty criteria list gives false, so messages without criteria are never shown;
        // the loop returns early on the first criterion that fails.
        return analysisMessage.criteria?.isNotEmpty() ?: false
    }

    private fun isMatchingCriteria(mapScoreByDimension: Map<Dimension, Int>, criteria: ApiTestAnalysisCriteria): Boolean {
        // Criteria name a dimension by id, so the key is found by comparing ids, and the first
        // match wins.
        val dimension = mapScoreByDimension.keys.firstOrNull {
            it.id == criteria.dimension
        }
        // An id that matches no scored dimension leaves the key null, the lookup finds nothing and
        // the criterion fails.
        val scoreForDimension = mapScoreByDimension[dimension] ?: return false
        // Both bounds are inclusive: min 40 and max 60 accept 40 and 60 and reject 61.
        return criteria.min <= scoreForDimension && scoreForDimension <= criteria.max
    }
    // endregion
}
