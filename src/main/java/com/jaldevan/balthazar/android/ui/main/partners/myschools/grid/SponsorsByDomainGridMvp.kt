/*
 * Contract between the sponsor grid screen and its presenter: the presenter builds mixed
 * header-and-sponsor lists and hands them to displayList, while click handling is inherited from
 * SponsorGridMvp.
 */
package com.jaldevan.balthazar.android.ui.main.partners.myschools.grid

import android.os.Parcelable

import com.jaldevan.balthazar.android.ui.core.mvp.Mvp
import com.jaldevan.balthazar.android.ui.main.partners.list.SponsorGridMvp

interface SponsorsByDomainGridMvp {

    interface IView : Mvp.IView, SponsorGridMvp.IView {
        fun displayList(itemList: @JvmSuppressWildcards ArrayList<Any>)
    }

    interface IPresenter : Mvp.IPresenter<IView>, SponsorGridMvp.IPresenter {
        fun loadData(mapItems:  MutableMap<Parcelable, ArrayList<Parcelable>>)
        fun loadAllSponsors()
        fun releaseSubscription()
    }
}
