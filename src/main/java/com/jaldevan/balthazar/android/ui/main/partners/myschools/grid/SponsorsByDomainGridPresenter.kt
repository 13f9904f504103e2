/*
 * Builds the shuffled list of Domain headers and sponsors that the grid shows, either from a map
 * passed in or from the content datasource, and forwards sponsor taps to the view with analytics.
 * loadAllSponsors reads on an IO thread and delivers on the main thread, keeping its Disposable in
 * subscription so releaseSubscription can cancel it.
 */
package com.jaldevan.balthazar.android.ui.main.partners.myschools.grid

import android.os.Parcelable

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager
import com.jaldevan.balthazar.android.core.model.sponsors.Domain
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.annotations.NonNull
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SponsorsByDomainGridPresenter(private val analyticsManager: IAnalyticsManager,
                                    private val contentDatasource: IContentDatasource
                                    ) : BasePresenter<SponsorsByDomainGridMvp.IView>(), SponsorsByDomainGridMvp.IPresenter{
    /**
     * Disposable of the latest loadAllSponsors call; each call replaces it.
     */
    private var subscription: Disposable? = null
    /**
     * Each key is followed by its sponsors; keys mapped to null are skipped along with their
     * header.
     */
    override fun loadData(mapItems: MutableMap<Parcelable, ArrayList<Parcelable>>) {
        val items = arrayListOf<Any>()
        val keys = mapItems.keys.toMutableList()
        // Shuffles a copy of the keys, so the section order changes without touching the map
        // itself.
        keys.shuffle()
        for(key in keys){
            mapItems.get(key)?.let {
                items.add(key)
                // Shuffles the map's own list in place, so the fragment's map stays in the same
                // order as the displayed section.
                it.shuffle()
                items.addAll(it)
            }
        }
        view.displayList(items)

        AnalyticsUtils.trackSchoolMySchoolsDisplayedEvent(analyticsManager, items)
    }

    override fun loadAllSponsors() {
        val observable = Observable.create(object: ObservableOnSubscribe<List<SponsorWithMedias>> {
            @Throws(Exception::class)
            override fun subscribe(emitter: ObservableEmitter<List<SponsorWithMedias>>) {
                // Blocking datasource read, run on the IO scheduler by subscribeOn below.
                val items = contentDatasource.getSponsortListWithMedias()
                emitter.onNext(items)
                emitter.onComplete()
            }
        })

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<SponsorWithMedias>> {
                    override fun onSubscribe(@NonNull d: Disposable) {
                        subscription = d
                    }

                    override fun onNext(@NonNull result: List<SponsorWithMedias>) {
                        onResultsLoaded(result)
                    }

                    // Errors are dropped without telling the view, so the grid stays as it was.
                    override fun onError(@NonNull e: Throwable) {
                        releaseSubscription()
                    }

                    override fun onComplete() {
                        releaseSubscription()
                    }
                })
    }


    override fun releaseSubscription() {
        subscription?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    private fun onResultsLoaded(result: List<SponsorWithMedias>) {
        val items = arrayListOf<Any>()
        // Placeholder header at index 0 so the fragment can treat every later index as a sponsor
        // at position - 1.
        items.add(Domain.create("NONE", ""))
        items.addAll(result.shuffled())
        view.displayList(items)
    }

    override fun onPartnerClicked(currentItem: SponsorWithMedias?, position: Int) {
        // A null item is ignored: nothing is launched or tracked.
        currentItem?.let {
            view.launchPartnerDetailsScreen(currentItem.sponsor(), position)

            AnalyticsUtils.trackSchoolMySchoolsClickedEvent(analyticsManager, currentItem.sponsor().title())
        }
    }
}
