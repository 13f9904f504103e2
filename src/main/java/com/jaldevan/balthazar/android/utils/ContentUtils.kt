/*
 * Counts how many direct children of a category are quizzes, returning zero when the category or
 * its child list is null.
 */
package com.jaldevan.balthazar.android.utils

import com.jaldevan.balthazar.android.core.model.content.Category
import com.jaldevan.balthazar.android.core.model.content.ContentChildType

object ContentUtils {
    fun countExercices(disciplineCategory: Category?): Int {
        var count = 0
        // Only the immediate child list is scanned, so quizzes under nested child categories are
        // not counted.
        disciplineCategory?.childList()?.forEach { child ->
            if (ContentChildType.QUIZ == child.type()) {
                count++
            }
        }
        return count
    }
}
