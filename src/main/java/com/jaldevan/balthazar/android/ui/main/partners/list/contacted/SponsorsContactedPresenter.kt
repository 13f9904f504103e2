/*
 * Loads every sponsor together with its progressions on an IO thread, reduces each sponsor's
 * progressions to a de-duplicated list of source types through which it was contacted, and hands
 * the resulting items to the view on the main thread. loadSponsors shows the progress bar,
 * subscribes, and keeps the Disposable so releaseSubscription can dispose it. Completion and error
 * both release it. A failed load and an empty result both end in the empty-list display. Category
 * results from the base presenter are ignored.
 */
package com.jaldevan.balthazar.android.ui.main.partners.list.contacted

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager
import com.jaldevan.balthazar.android.core.model.content.Category
import com.jaldevan.balthazar.android.core.model.content.progression.Progression
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormAppointmentProgression
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgression
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SponsorsContactedPresenter(contentDatasource: IContentDatasource,
                                 iAnalyticsManager: IAnalyticsManager) : GetCategoryPresenter<SponsorsContactedMvp.IView>(contentDatasource)
        , SponsorsContactedMvp.IPresenter {

    /**
     * Assigned in onSubscribe so that releaseSubscription, whether called by the observer or from
     * outside, can dispose the load still in flight.
     */
    private var disposable : Disposable? = null

    override fun loadSponsors() {
        view.displayProgressBar()
        // The datasource call runs inside create, so it executes on the io scheduler chosen below
        // and not on the caller's thread. It emits one list and then completes, and an exception
        // thrown here reaches onError.
        val observable = Observable.create<List<SponsorContactedItem>> { emitter ->
            val mapSponsorWithProgressions = contentDatasource.getSponsorMediasWithProgressions()
            emitter.onNext(toSponsorContactedItems(mapSponsorWithProgressions))
            emitter.onComplete()
        }
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<SponsorContactedItem>> {
                    override fun onNext(sponsorWithMedias: List<SponsorContactedItem>) {
                        onDataLoaded(sponsorWithMedias)
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }

                    // The error is not shown as such: passing null makes onDataLoaded display the
                    // empty list, the same as when no sponsor was contacted.
                    override fun onError(e: Throwable) {
                        releaseSubscription()
                        onDataLoaded(null)
                    }

                    // onComplete follows the single onNext, so the disposable is released once the
                    // list has been delivered.
                    override fun onComplete() {
                        releaseSubscription()
                    }

                })
    }

    override fun onCategoryLoaded(category: Category) {
        // Do nothing
    }

    override fun onPartnerClicked(currentItem: SponsorWithMedias, position: Int) {
        view.launchPartnerDetailsScreen(currentItem.sponsor(), position)
    }

    /**
     * Each map entry yields exactly one item, in the map's iteration order, even when none of its
     * progressions maps to a source type; its list is then empty. Example: WHATSAPP form,
     * appointment, WHATSAPP form, form of unmatched type gives [WHATSAPP, SPONSOR_APPOINTMENTS].
     */
    private fun toSponsorContactedItems(sponsorsContacted : Map<SponsorWithMedias, List<Progression>>) : List<SponsorContactedItem> {
        val items = mutableListOf<SponsorContactedItem>()
        sponsorsContacted.forEach { entry ->
            val listSourceTypeContacted = mutableListOf<SponsorFormSourceType?>()
            entry.value.forEach { progression ->
                var contacted : SponsorFormSourceType? = null
                if (progression is SponsorFormProgression) {
                    // The context's type is compared with each source type's contentChildType() in
                    // turn and the first match wins. A type matching none leaves contacted null,
                    // so that progression adds nothing.
                    val type = progression.context()?.type()
                    if (type == SponsorFormSourceType.WHATSAPP.contentChildType()) {
                        contacted = SponsorFormSourceType.WHATSAPP
                    } else if (type == SponsorFormSourceType.MESSENGER.contentChildType()) {
                        contacted = SponsorFormSourceType.MESSENGER
                    } else if (type == SponsorFormSourceType.EVENT.contentChildType()) {
                        contacted = SponsorFormSourceType.EVENT
                    } else if (type == SponsorFormSourceType.SPONSOR.contentChildType()) {
                        contacted = SponsorFormSourceType.SPONSOR
                    } else if (type == SponsorFormSourceType.SPONSOR_BROCHURE.contentChildType()) {
                        contacted = SponsorFormSourceType.SPONSOR_BROCHURE
                    } else if (type == SponsorFormSourceType.SCHOOL_BASKET.contentChildType()) {
                        contacted = SponsorFormSourceType.SCHOOL_BASKET
                    }
                } else if (progression is SponsorFormAppointmentProgression) {
                    // An appointment progression always counts as SPONSOR_APPOINTMENTS, whatever
                    // else it holds.
                    contacted = SponsorFormSourceType.SPONSOR_APPOINTMENTS
                }
                // Keeps first-seen order and drops repeats, so each source type appears at most
                // once per sponsor.
                if (contacted != null && !listSourceTypeContacted.contains(contacted))
                    listSourceTypeContacted.add(contacted)
            }
            items.add(SponsorContactedItem(entry.key, listSourceTypeContacted))
        }
        return items
    }

    /**
     * Does nothing while no view is attached. A null or empty list shows the empty state;
     * otherwise the content list is made visible before the items are handed to it.
     */
    private fun onDataLoaded(sponsorsItems : List<SponsorContactedItem>?) {
        if(view != null) {
            if (sponsorsItems.isNullOrEmpty()) {
                view.displayEmptyList()
            } else {
                view.displayContentList()
                view.displayContent(sponsorsItems)
            }
        }
    }

    /**
     * Disposes only a live subscription, and the reference is cleared only in that case; an
     * already disposed one stays stored until the next onSubscribe replaces it.
     */
    override fun releaseSubscription() {
        disposable?.let { d ->
            if(!d.isDisposed) {
                d.dispose()
                disposable = null
            }
        }
    }
}
