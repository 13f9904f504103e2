/*
 * One step in a callback chain on the presenter's content datasource: it writes its result into an
 * IntRef the caller holds, then passes itself to the next callback.
 */
package com.jaldevan.balthazar.android.ui.main.test

import com.jaldevan.balthazar.android.core.datasources.ContentCallback
import com.jaldevan.balthazar.android.core.model.content.Category
import kotlin.jvm.internal.Ref

// Stores the retrieved total count, then requests the category's progression
internal class TotalCountCallback(
        val presenter: SingleTestPresenter,
        val total: Ref.IntRef,
        private val category: Category
) : ContentCallback<Int> {

    override fun onContentRetrieved(count: Int) {
        // The IntRef is mutable and shared, so this count is visible to anyone holding the same
        // reference, including the next callback.
        total.element = count

        // The progression request starts only after the count arrives, so the two requests run one
        // after the other.
        presenter.contentDatasource.getProgressionForCategory(category, ProgressionCallback(this))
    }
}
