/*
 * Computes per-dimension quiz scores for a post and holds the presenter's view and coroutine
 * scope. For each quiz, it reads answered question progressions from the quiz's parent categories
 * and adds each chosen answer's weight into a count map keyed by dimension id. It then turns every
 * dimension of the quiz into a percentage of that dimension's max. Callers own the two mutable
 * maps, which these methods fill in place. The percentages read the count map right after
 * getProgressionForCategory returns, so they include only the counts the callback has added by
 * then.
 */
package com.jaldevan.balthazar.android.ui.main.results.dimensionTest

import com.jaldevan.balthazar.android.core.datasources.ContentCallback
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource
import com.jaldevan.balthazar.android.core.model.content.ContentChildType
import com.jaldevan.balthazar.android.core.model.content.Post
import com.jaldevan.balthazar.android.core.model.content.progression.Progression
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgression
import com.jaldevan.balthazar.android.core.model.content.quiz.Dimension
import com.jaldevan.balthazar.android.core.utils.TextUtils
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

abstract class BaseDimensionResultsPresenter<T: Mvp.IView> : Mvp.IPresenter<T> {

    /**
     * Parent job of uiScope; cancelling it in detachView cancels every coroutine launched in
     * uiScope, and a cancelled Job stays cancelled, so the scope launches nothing afterwards.
     */
    val job: Job = Job()
    val uiScope = CoroutineScope( Dispatchers.Main + job )

    protected var view: T? = null

    override fun attachView(view: T) {
        this.view = view
    }

    override fun detachView() {
        job.cancel()
        this.view = null
    }

    /**
     * Both maps carry over from one quiz to the next, so counts for a dimension id shared by two
     * quizzes are summed, while its percentage entry is overwritten by the last quiz processed.
     */
    fun buildDimensionsCountMapForPost(post: Post, contentDatasource: IContentDatasource, dimensionsWeightCounterMap: MutableMap<String, Int>, dimensionsResultMap: MutableMap<Dimension, Float>) {
        post.quizzesWithDimensions()?.forEach { quizId ->
            processQuizWithDimension(quizId, dimensionsWeightCounterMap, dimensionsResultMap, contentDatasource)
        }
    }


    fun processQuizWithDimension(quizId: String?, dimensionsCountMap: MutableMap<String, Int>, dimensionsResultMap: MutableMap<Dimension, Float>, contentDatasource: IContentDatasource) {
        // Get quiz
        val quiz = contentDatasource.getQuiz(quizId)

        // Retrieve quiz parent categories
        quiz?.linkedParentsList()?.forEach { quizParentChild ->
            if (quizParentChild.type() == ContentChildType.CATEGORY) {
                // Looked up once for each parent link of type CATEGORY, so a quiz linked to two
                // categories reads progressions from both.
                val category = contentDatasource.getCategory(quizParentChild.id())

                // Convert list of questions to list of questions id
                val questionIds = quiz?.questionList()?.map { it.id() }

                if ( questionIds != null) {
                    contentDatasource.getProgressionForCategory(category, object : ContentCallback<List<Progression>> {
                        override fun onContentRetrieved(content: List<Progression>?) {
                            content?.forEach {
                                val progressionId = it.content()?.id()
                                // Only progressions of this quiz's own questions are counted;
                                // other content in the same category is skipped.
                                if (questionIds.contains(progressionId)) {
                                    processQuestionProgression(it, dimensionsCountMap, contentDatasource)
                                }
                            }
                        }
                    })
                }
            }
        }

        (quiz?.dimensionsList())?.forEach { dimension ->
            val dimensionsCount = dimensionsCountMap[dimension.id]
            if (dimensionsCount != null) {
                // Percentage of the dimension's max, computed in float: a count of 30 with a max
                // of 60 gives 50f.
                dimensionsResultMap[dimension] = (dimensionsCount * 100f) / dimension.max
            } else {
                // Dimensions with no weighted answer still get an entry, at 0.
                dimensionsResultMap[dimension] = 0f
            }
        }
    }

    internal fun processQuestionProgression(questionProgression: Progression, dimensionsCountMap: MutableMap<String, Int>, contentDatasource: IContentDatasource) {
        if (questionProgression is QuestionProgression) {
            val questionText = contentDatasource.getQuestion(questionProgression.content()?.id())
            // Only the first answered index is used; it selects the chosen entry in the question's
            // choice list.
            val dimensionQuestionChoice = questionText.choiceList()[questionProgression.questionsAnsweredIndexes().first()]
            if (!TextUtils.isEmpty(dimensionQuestionChoice.dimensionId())) {
                // The first weight for a dimension id starts from 0; later weights add to the
                // total, so weight 3 on an existing 5 gives 8.
                if (dimensionsCountMap[dimensionQuestionChoice.dimensionId()] == null) {
                    dimensionsCountMap[dimensionQuestionChoice.dimensionId()!!] = 0
                }
                dimensionsCountMap[dimensionQuestionChoice.dimensionId()!!] = dimensionsCountMap[dimensionQuestionChoice.dimensionId()!!]!! + dimensionQuestionChoice.weight()
            }
        }
    }

    /**
     * Associates each dimension of the result map with its raw count (0 if none)
     */
    fun toScoreRawByDimension(dimensionsResultMap: MutableMap<Dimension, Float>, dimensionsWeightCounterMap: MutableMap<String, Int>): HashMap<Dimension, Int> {
        val scoresRawByDimension = hashMapOf<Dimension, Int>()
        // Keys come from the result map, so ids in the count map that have no Dimension entry are
        // left out.
        dimensionsResultMap.entries.forEach {
            val scoreRaw = dimensionsWeightCounterMap[it.key.id]
            if(scoreRaw != null) {
                scoresRawByDimension[it.key] = scoreRaw
            } else {
                scoresRawByDimension[it.key] = 0
            }
        }
        return scoresRawByDimension
    }
}
