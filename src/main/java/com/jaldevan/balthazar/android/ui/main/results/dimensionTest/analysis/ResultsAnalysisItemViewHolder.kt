/*
 * Binds one analysis row from a message and media pair: the title goes to a text view, the media
 * file to an icon loaded by Picasso, and the comment is rendered in a web view through a mustache
 * template. Rows are inflated by newInstance and filled in update.
 */
package com.jaldevan.balthazar.android.ui.main.results.dimensionTest.analysis

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jaldevan.balthazar.android.R
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.dimensionTest.ApiTestAnalysisMessage
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewTemplate
import com.jaldevan.balthazar.android.ui.core.webview.SimpleMustacheData
import com.jaldevan.balthazar.android.ui.main.results.dimensionTest.ResultsAnalysisMvp
import com.squareup.picasso.Picasso

class ResultsAnalysisItemViewHolder(itemView: View, presenter: ResultsAnalysisMvp.IPresenter): BaseListViewHolder<Pair<ApiTestAnalysisMessage, MediaWithFile>>(itemView){

    companion object {
        fun newInstance(context: Context, parent: ViewGroup, presenter: ResultsAnalysisMvp.IPresenter): ResultsAnalysisItemViewHolder {
            // The view is inflated against parent for layout params but not attached, since the
            // RecyclerView attaches it.
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_result_analysis, parent, false)
            return ResultsAnalysisItemViewHolder(itemView, presenter)
        }
    }

    /**
     * A null item changes nothing, so the row keeps whatever it showed before.
     */
    override fun update(position: Int, item: Pair<ApiTestAnalysisMessage, MediaWithFile>?) {
        item?.let {
            itemView.findViewById<TextView>(R.id.txt_title).text = item.first.title
            if(item.second?.mediaFile() != null){
                Picasso.get()
                        .load(item.second!!.mediaFile()!!)
                        .into(itemView.findViewById<ImageView>(R.id.icon))
            }else{
                // Clearing the icon stops a recycled row from showing the previous item's image
                // when this item has no media file.
                itemView.findViewById<ImageView>(R.id.icon).setImageResource(0)
            }
            val mustacheData = SimpleMustacheData.create("", item.first.comment)
            // The comment text is rendered as HTML through the COURSE template rather than set as
            // plain text.
            itemView.findViewById<BalthazarWebView>(R.id.content_web_view).loadMustacheTemplate(BalthazarWebViewTemplate.COURSE, mustacheData)
        }
    }
}
