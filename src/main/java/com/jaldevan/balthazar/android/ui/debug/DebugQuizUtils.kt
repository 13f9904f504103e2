package com.jaldevan.balthazar.android.ui.debug

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource
import com.jaldevan.balthazar.android.core.model.content.Category
import com.jaldevan.balthazar.android.core.model.content.Question

import kotlin.random.Random

/**
 * Debug helpers that answer every question of a dimension test at once, so that its results can
 * be looked at without playing it. Answers are stored as the quiz stores them for a dimension test:
 * with no right or wrong status, only the chosen answer index.
 */
object DebugQuizUtils {

    /**
     * Chooses, in every question, the answer at index subject (the last one when a question has
     * fewer answers).
     */
    fun fillDimensionTestQuiz(contentDatasource: IContentDatasource, parentCategory: Category?,
                              questions: List<Question>?, subject: Int) {
        questions?.forEach { question ->
            saveAnswer(contentDatasource, parentCategory, question, subject)
        }
    }

    /**
     * Chooses the answer at index subject in one question out of two, and the next answer in the
     * others, so that two dimensions come out close.
     */
    fun fillDimensionTestQuizAlternate(contentDatasource: IContentDatasource, parentCategory: Category?,
                                       questions: List<Question>?, subject: Int) {
        questions?.forEachIndexed { index, question ->
            val choiceIndex = if (index % 2 == 0) subject else subject + 1
            saveAnswer(contentDatasource, parentCategory, question, choiceIndex)
        }
    }

    /**
     * Chooses a random answer in every question.
     */
    fun fillDimensionTestQuizRandom(contentDatasource: IContentDatasource, parentCategory: Category?,
                                    questions: List<Question>?) {
        questions?.forEach { question ->
            val count = question.choiceList()?.size ?: 0
            if (count > 0) {
                saveAnswer(contentDatasource, parentCategory, question, Random.nextInt(count))
            }
        }
    }

    private fun saveAnswer(contentDatasource: IContentDatasource, parentCategory: Category?,
                           question: Question, wantedIndex: Int) {
        val count = question.choiceList()?.size ?: 0
        if (count == 0 || parentCategory == null) {
            return
        }
        val index = wantedIndex.coerceIn(0, count - 1)
        contentDatasource.setNewQuestionState(question, parentCategory, null, listOf(index))
    }
}
