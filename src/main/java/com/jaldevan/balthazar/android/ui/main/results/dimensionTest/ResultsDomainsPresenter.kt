/*
 * Scores each sphere of a dimension-test post and splits the scores into best, middle and worst
 * groups for the view. loadResultsForPost shows the post content, then computes off the main
 * thread in doLoadResults. There, base-class helpers turn the answers into raw per-dimension
 * scores, computeSphereScore rates each sphere, and the sorted scores are partitioned. Any
 * exception during this yields three empty maps.
 */
package com.jaldevan.balthazar.android.ui.main.results.dimensionTest

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.dimensionTest.ApiTestsSphere
import com.jaldevan.balthazar.android.core.model.content.Post
import com.jaldevan.balthazar.android.core.model.content.quiz.Dimension
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class ResultsDomainsPresenter(private val contentDatasource: IContentDatasource) : BaseDimensionResultsPresenter<ResultsDomainsMvp.IView>(), ResultsDomainsMvp.IPresenter {

    /**
     * A null post does nothing; otherwise any content is shown before the asynchronous load
     * starts.
     */
    override fun loadResultsForPost(post: Post?) {
        post?.content()?.let {content ->
            view?.displayPostContent(content)
        }

        post?.let {
            uiScope.launch {
                view?.displayProgress()
                // Scoring runs on Dispatchers.IO, while the view calls around it happen back in
                // uiScope's context.
                val results = withContext(Dispatchers.IO) {
                    doLoadResults(post)
                }
                view?.displayResults(results.first, results.second, results.third)
            }
        }
    }

    private fun doLoadResults(post: Post) : Triple<Map<String, Float>, Map<String, Float>, Map<String, Float>> {

        try {
            val dimensionAnswerCountMap = HashMap<String, Int>()
            val dimensionCountMap = HashMap<Dimension, Float>()
            // The two empty maps are handed to the base-class helper, and then both go to
            // toScoreRawByDimension to get one raw score per dimension.
            buildDimensionsCountMapForPost(post, contentDatasource, dimensionAnswerCountMap, dimensionCountMap)

            val dimensionScoreMap = toScoreRawByDimension(dimensionCountMap, dimensionAnswerCountMap)
            val averageSphereScoreMap = HashMap<String, Float>()

            // Spheres with the same name overwrite each other, so the last one wins; a null
            // testSpheres leaves the map empty.
            post.testSpheres?.forEach { sphere ->
                val score = computeSphereScore(sphere, dimensionScoreMap)
                averageSphereScoreMap[sphere.name] = score
            }

            val sortedList = averageSphereScoreMap.toList().sortedBy { it.second }

            val sortedDescList = sortedList.reversed().toMutableList()
            // Example with scores A=10, B=20, C=30, D=40, nbBest=1 and nbWorst=2: best is [D], and
            // worst is the lowest two of the rest in reverse order, [B, A], so threshold1=40 and
            // threshold2=20.
            val bestSpheresList = sortedList.takeLast(post.nbBestSpheresDisplay).reversed().toMutableList()
            // With no spheres the best list is empty, so last() throws and the catch returns three
            // empty maps.
            val threshold1 = bestSpheresList.last().second
            val worstSpheresList = sortedList.dropLast(bestSpheresList.size).take(post.nbWorstSpheresDisplay).reversed().toMutableList()
            val threshold2 = worstSpheresList.firstOrNull()?.second

            // Ties with threshold1 join best and ties with threshold2 join worst; if a score
            // matches both, best wins. Members added again here are collapsed by toMap, so the
            // example ends as best {D}, middle {C}, worst {B, A}.
            sortedList.forEach {
                if (threshold1 == it.second) {
                    bestSpheresList.add(Pair(it.first, it.second))
                } else if (threshold2 == it.second){
                    worstSpheresList.add(0, Pair(it.first, it.second))
                }
            }

            // Pair equality removes every grouped sphere, leaving the middle group in descending
            // order.
            sortedDescList.removeAll(bestSpheresList)
            sortedDescList.removeAll(worstSpheresList)

            val finalBest = bestSpheresList.toMap()
            val finalWorst = worstSpheresList.toMap()
            val finalList = sortedDescList.toMap()

            return Triple(finalBest, finalList, finalWorst)
        }
        catch (ex: Exception) {
            Timber.e("Could not compute results")
            return Triple(emptyMap(), emptyMap(), emptyMap())
        }

    }

    /**
     * Each term finds its dimension by id and splits that dimension's range into thirds using
     * integer division. A terms earn 2 in the top third and 1 in the middle; B terms earn 2 in the
     * bottom third and 1 in the middle; other cases earn 0 but still count in the divisor. With
     * min 0 and max 9 (a third is 3), a value of 3 gives A 0 and B 2. Two terms totalling 3 give
     * 3/4 of 100 = 75.
     */
    private fun computeSphereScore(sphere: ApiTestsSphere, dimensionCountMap: Map<Dimension, Int>) : Float {

        fun percentScore(part: Int) : Float {
            return ((part / (sphere.scoreTerms.size * 2F)) * 100)
        }

        if (sphere.scoreTerms.isEmpty()) {
            return 0F
        }

        var score = 0
        sphere.scoreTerms.forEach { scoreTerm ->
            val dimension = dimensionCountMap.keys.firstOrNull{ it.id == scoreTerm.dimension }
            val dimensionScore = dimensionCountMap[dimension]
            if (dimension != null && dimensionScore != null) {

                val caseAorB = scoreTerm.caseAorB?.toUpperCase()

                val sepValue = (dimension.max - dimension.min)/3

                if (caseAorB == "A") {
                    if (dimension.min + sepValue < dimensionScore && dimensionScore < dimension.min + (2 * sepValue)) {
                        score += 1
                    } else if (dimension.min + (2 * sepValue) <= dimensionScore) {
                        score += 2
                    }
                } else if (caseAorB == "B") {
                    if (dimensionScore <= dimension.min + sepValue) {
                        score += 2
                    } else if (dimension.min + sepValue < dimensionScore && dimensionScore < dimension.min + (2 * sepValue)) {
                        score += 1
                    }
                }
            }
        }

        // normalize to scale 100
        return percentScore(score)
    }

    /**
     * Uses the same thirds and points as computeSphereScore, expressed as localScore -1, 0 or +1,
     * except that any case other than A is scored as B.
     */
    private fun computeSphereScoreClever(sphere: ApiTestsSphere, dimensionCountMap: Map<Dimension, Int>) : Float {

        fun percentScore(part: Int) : Float {
            return ((part / (sphere.scoreTerms.size * 2F)) * 100)
        }

        if (sphere.scoreTerms.isEmpty()) {
            return 0F
        }

        var score = 0
        sphere.scoreTerms.forEach { scoreTerm ->
            val dimension = dimensionCountMap.keys.firstOrNull{ it.id == scoreTerm.dimension }
            val dimensionScore = dimensionCountMap[dimension]
            if (dimension != null && dimensionScore != null) {

                val caseAorB = scoreTerm.caseAorB.toUpperCase()

                val sepValue = (dimension.max - dimension.min)/3
                var localScore = 0
                if (dimensionScore <= dimension.min + sepValue) {
                    localScore = -1
                }
                else if (dimensionScore >= dimension.min + (sepValue * 2)) {
                    localScore = +1
                }

                if (caseAorB == "A") {
                    score +=  localScore + 1
                }
                else {
                    score += 1 - localScore
                }
            }
        }

        // normalize to scale 100
        return percentScore(score)
    }

    /**
     * Adds each matched dimension's score, or max minus score when the sign is "-" (case ignored),
     * and divides by the summed max values. With no matches the divisor is 1 and the result is 0.
     * Example: max 10 with scores 7 (+) and 4 (-) gives 13/20 = 65.
     */
    private fun computeSphereScoreTestOrientation(sphere: ApiTestsSphere, dimensionCountMap: Map<Dimension, Int>) : Float {

        var score = 0
        var scoreMax = 0
        sphere.scoreTerms.forEach { scoreTerm ->
            val dimension = dimensionCountMap.keys.firstOrNull{ it.id == scoreTerm.dimension }
            val dimensionScore = dimensionCountMap[dimension]
            if (dimension != null && dimensionScore != null) {
                if ("-".equals(scoreTerm.sign, true)) {
                    score += dimension.max - dimensionScore
                } else {
                    score += dimensionScore
                }
                scoreMax += dimension.max
            }
        }

        // normalize to scale 100
        return (score.toFloat() / (if (scoreMax == 0) 1 else scoreMax) * 100F)
    }

}
