/*
 * Lists analysis rows, each pairing an ApiTestAnalysisMessage with its MediaWithFile. Row creation
 * is delegated to ResultsAnalysisItemViewHolder.newInstance, which receives this adapter's
 * presenter.
 */
package com.jaldevan.balthazar.android.ui.main.results.dimensionTest.analysis

import android.view.ViewGroup
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.dimensionTest.ApiTestAnalysisMessage
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListAdapter
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder
import com.jaldevan.balthazar.android.ui.main.results.dimensionTest.ResultsAnalysisMvp

class ResultsAnalysisAdapter(private val presenter: ResultsAnalysisMvp.IPresenter): BaseListAdapter<BaseListViewHolder<Pair<ApiTestAnalysisMessage, MediaWithFile>>, Pair<ApiTestAnalysisMessage, MediaWithFile>>(){

    /**
     * viewType is ignored, so every row uses the same layout and holder type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseListViewHolder<Pair<ApiTestAnalysisMessage, MediaWithFile>> {
        return ResultsAnalysisItemViewHolder.newInstance(parent.context, parent, presenter)
    }
}
