package com.jaldevan.balthazar.android.ui.main.test

import com.jaldevan.balthazar.android.core.datasources.ContentCallback
import com.jaldevan.balthazar.android.core.model.content.progression.Progression

// Hands the category's progressions, with the total count stored before, to the presenter
internal class ProgressionCallback(
        private val totalCountCallback: TotalCountCallback
) : ContentCallback<List<Progression>> {

    override fun onContentRetrieved(progressions: List<Progression>?) {
        totalCountCallback.presenter.onProgressionRetrieved(totalCountCallback.total.element, progressions)
    }
}
