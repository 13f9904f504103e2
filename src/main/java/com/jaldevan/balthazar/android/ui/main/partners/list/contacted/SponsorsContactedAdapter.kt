package com.jaldevan.balthazar.android.ui.main.partners.list.contacted

import android.view.ViewGroup

import com.jaldevan.balthazar.android.ui.core.adapters.BaseListAdapter
import com.jaldevan.balthazar.android.ui.main.partners.list.SponsorGridMvp

/**
 * One row per contacted sponsor; clicks go to the presenter through the sponsor grid contract.
 */
class SponsorsContactedAdapter(private val presenter: SponsorGridMvp.IPresenter,
                               private val isTablet: Boolean) : BaseListAdapter<SponsorContactedViewHolder, SponsorContactedItem>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SponsorContactedViewHolder {
        return SponsorContactedViewHolder.newInstance(parent.context, parent, presenter, isTablet)
    }
}
