/*
 * Renders a flat mixed list in which each Domain object becomes a header row and every other item
 * becomes a sponsor cell. The caller must therefore place each domain just before its sponsors.
 * The isSchoolLife flag arrives together with the list and decides which header layout gets
 * inflated. The app flavor decides whether sponsor cells use the list holder or the grid holder.
 */
package com.jaldevan.balthazar.android.ui.main.partners.myschools.grid

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jaldevan.balthazar.android.R
import com.jaldevan.balthazar.android.core.model.sponsors.Domain
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListAdapter
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder
import com.jaldevan.balthazar.android.ui.main.partners.list.SponsorGridMvp
import com.jaldevan.balthazar.android.ui.main.partners.list.SponsorGridViewHolder
import com.jaldevan.balthazar.android.ui.main.partners.list.SponsorListViewHolder
import com.jaldevan.balthazar.android.utils.FlavorUtils

class SponsorByDomainAdapter(private val presenter: SponsorsByDomainGridMvp.IPresenter) : BaseListAdapter<BaseListViewHolder<Any>, Any>() {

    companion object {
        const val VIEW_TYPE_ITEM = 0
        const val VIEW_TYPE_ITEM_HEADER = 1
    }

    /**
     * Read only when a header holder is created, so header holders built before a later
     * setItemList keep their old layout.
     */
    private var isSchoolLife = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseListViewHolder<Any> {
        return when (viewType) {
            VIEW_TYPE_ITEM -> {
                // The presenter passed in must also implement SponsorGridMvp.IPresenter; if it
                // does not, this cast throws on the first sponsor row.
                val presenterMvp = presenter as SponsorGridMvp.IPresenter

                if (FlavorUtils.isAppConcoursAvenir() || FlavorUtils.isAppPuissanceAlpha()) {
                    SponsorListViewHolder.newInstance(parent.context, parent, presenterMvp, false) as BaseListViewHolder<Any>
                } else {
                    SponsorGridViewHolder.newInstance(parent.context, parent, presenterMvp, false) as BaseListViewHolder<Any>
                }
            }
            else -> DomainHeaderViewHolder.newInstance(parent.context, parent, isSchoolLife) as BaseListViewHolder<Any>
        }

    }

    /**
     * Only Domain instances count as headers; any other object, whatever its type, is bound as a
     * sponsor item.
     */
    override fun getItemViewType(position: Int): Int {
        val itemAtPosition = getItemAt(position)

        return when (itemAtPosition) {
            is Domain -> VIEW_TYPE_ITEM_HEADER
            else -> VIEW_TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: BaseListViewHolder<Any>, position: Int) {
        val item = getItemAt(position)
        holder.update(position, item)
    }

    /**
     * The flag is set before the list is handed on, so holders created for the new list already
     * see it.
     */
    fun setItemList(itemList: ArrayList<Any>, isSchoolLife: Boolean) {
        this.isSchoolLife = isSchoolLife
        super.setItemList(itemList)
    }

    class DomainHeaderViewHolder private constructor(itemView: View) : BaseListViewHolder<Any>(itemView) {

        companion object {

            fun newInstance(context: Context, parent: ViewGroup, schoolLife: Boolean): DomainHeaderViewHolder {
                val view = if (schoolLife) {
                    LayoutInflater.from(context).inflate(R.layout.item_partners_header_fake, parent, false)
                } else {
                    LayoutInflater.from(context).inflate(R.layout.item_partners_header, parent, false)
                }
                return DomainHeaderViewHolder(view)
            }
        }

        /**
         * Text is set only when the item is a Domain and the inflated root is a TextView;
         * otherwise update does nothing. The name is shown after removeMasterSuffix.
         */
        override fun update(position: Int, obj: Any) {
            if (obj is Domain && itemView is TextView) {
                (itemView as TextView).text = Domain.removeMasterSuffix(obj.name())
            }
        }

    }
}
