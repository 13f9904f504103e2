/*
 * Loads the sponsor list on an IO thread, sorts every sponsor into four maps keyed by domain, and
 * tells the view which navigation buttons to show. loadData must run first, because each click
 * handler passes on the map stored by the last successful load, and every map is null before then.
 * The Disposable from the subscription is kept so releaseSubscription can cancel a pending load;
 * the stream also calls it itself when it ends. A null or empty result shows the error view and
 * leaves the previously stored maps untouched.
 */
package com.jaldevan.balthazar.android.ui.main.partners.myschools

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager
import com.jaldevan.balthazar.android.core.model.sponsors.Domain
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter
import com.jaldevan.balthazar.android.utils.SponsorUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class MySchoolsPresenter(private val analyticsManager: IAnalyticsManager, private val contentDatasource: IContentDatasource, private val loginDatasource: ILoginDatasource) : BasePresenter<MySchoolsMvp.IView>(), MySchoolsMvp.IPresenter {

    /**
     * The four maps are null until a non-empty list arrives; each later load replaces all of them
     * with freshly built maps.
     */
    private var mapUserWishedDomains: Map<Domain, List<SponsorWithMedias>>? = null
    private var mapOtherWishedDomains: Map<Domain, List<SponsorWithMedias>>? = null
    private var mapAbroadDomain: Map<Domain, List<SponsorWithMedias>>? = null
    private var mapSchoolLife: Map<Domain, List<SponsorWithMedias>>? = null
    /**
     * Set in onSubscribe, before any data arrives, so releaseSubscription can cancel a load that
     * is still running.
     */
    private var subscription: Disposable? = null

    override fun loadData() {
        view.displayProgressBar()

        // The datasource call blocks, so it is wrapped here and moved to Schedulers.io() by
        // subscribeOn; if it throws, Observable.create sends the exception to onError instead of
        // crashing.
        val observable = Observable.create<List<SponsorWithMedias>> { emitter ->
            val result = contentDatasource.getSponsortListWithMedias()
            emitter.onNext(result)
            emitter.onComplete()
        }

        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<SponsorWithMedias>> {
                    override fun onSubscribe(d: Disposable) {
                        subscription = d
                    }

                    override fun onNext(sponsorWithMedias: List<SponsorWithMedias>) {
                        onDataRetrievedInternal(sponsorWithMedias)
                    }

                    // A failure is passed on as a null list, so it takes the same error-view path
                    // as an empty result.
                    override fun onError(e: Throwable) {
                        releaseSubscription()
                        onDataRetrievedInternal(null)
                    }

                    override fun onComplete() {
                        releaseSubscription()
                    }
                })
    }

    /**
     * Does nothing once the view is gone, so a late result cannot touch a detached screen.
     */
    private fun onDataRetrievedInternal(sponsorsList : List<SponsorWithMedias>?) {
        if (view != null) {
            view.hideProgressBar()
            if (sponsorsList != null && !sponsorsList.isEmpty()) {
                separateSponsorsIntoMaps(sponsorsList)
                // The other-domains, school-life and abroad buttons are only ever shown here and
                // never hidden. The wished-domains call gets a boolean instead, so the view
                // decides both cases.
                if (mapOtherWishedDomains?.isNotEmpty() == true) {
                    view.showButtonOtherDomains()
                }
                view.showButtonWishedDomains(mapUserWishedDomains?.isNotEmpty() == true)

                if (mapSchoolLife?.isNotEmpty() == true) {
                    view.showButtonSchoolLife()
                }

                if (mapAbroadDomain?.isNotEmpty() == true) {
                    view.showButtonAbroadSchools()
                }

            } else {
                view.displayErrorView()
            }
        }
    }

    /**
     * A sponsor is added once under each of its domains, so one sponsor can appear in several
     * maps. For example, a master-level user with a sponsor in a master domain they chose and in a
     * non-master domain is placed under the first domain only; the second domain fails the level
     * check and is dropped.
     */
    private fun separateSponsorsIntoMaps(list: List<SponsorWithMedias>) {
        val user = loginDatasource.getLoggedUser()
        val userWishedDomains = SponsorUtils.getUserWishedDomains(user)
        val userInMaster = SponsorUtils.isUserInMaster(loginDatasource)


        val _mapUserWishedDomains = HashMap<Domain, MutableList<SponsorWithMedias>>()
        val _mapOtherWishedDomains = HashMap<Domain, MutableList<SponsorWithMedias>>()
        val _mapSchoolLife = HashMap<Domain, MutableList<SponsorWithMedias>>()
        val abroad = HashMap<Domain, MutableList<SponsorWithMedias>>()

        for (sponsorWithMedias in list) {
            // Sponsors with no sponsor object or no domain list are skipped entirely.
            val domains = sponsorWithMedias.sponsor()?.domains() ?: continue

            for (domain in domains) {
                // School life domain
                if ("5d834e9770c8d50edec755c1".equals(domain.id(), true)) {
                    _mapSchoolLife.getOrPut(domain) { ArrayList() }.add(sponsorWithMedias)
                // Abroad schools domain
                } else if ("5e1de6da427d8c67e28406fc".equals(domain.id(), true)) {
                    abroad.getOrPut(domain) { ArrayList() }.add(sponsorWithMedias)
                // Only domains matching the user's level (master or not) are kept
                } else if ((userInMaster && domain.isForMaster) || (!userInMaster && !domain.isForMaster)) {
                    // The wished-domain check matches ids exactly, whereas the two fixed ids above
                    // are matched ignoring case.
                    if (userWishedDomains.contains(domain.id())) {
                        _mapUserWishedDomains.getOrPut(domain) { ArrayList() }.add(sponsorWithMedias)
                    } else {
                        _mapOtherWishedDomains.getOrPut(domain) { ArrayList() }.add(sponsorWithMedias)
                    }
                }
            }
        }

        // The fields are assigned only after the loop finishes, so the click handlers never see a
        // half-built map.
        mapOtherWishedDomains = _mapOtherWishedDomains
        mapUserWishedDomains = _mapUserWishedDomains
        mapSchoolLife = _mapSchoolLife
        mapAbroadDomain = abroad
    }

    /**
     * The field is nulled only when this call performs the dispose; a handle that is already
     * disposed stays referenced.
     */
    override fun releaseSubscription() {
        subscription?.run {
            if (!isDisposed) {
                dispose()
                subscription = null
            }
        }

    }

    /**
     * Each handler opens its page with the stored map, then sends a page view and a selection
     * event carrying a fixed label.
     */
    override fun onClickWishedDomainsButton() {
        view.openWishedDomainsSchoolsGridPage(mapUserWishedDomains)
        analyticsManager.sendPage(AnalyticsPage.PARTNERS_IN_WISHED_DOMAINS)
        AnalyticsUtils.trackMySchoolsSelection(analyticsManager, "mes_domaines_choisis")

    }

    override fun onClickOtherDomainsButton() {
        view.openOtherDomainsSchoolsGridPage(mapOtherWishedDomains)
        analyticsManager.sendPage(AnalyticsPage.PARTNERS_OTHER_DOMAINS)
        AnalyticsUtils.trackMySchoolsSelection(analyticsManager, "autres_voies_possibles")
    }

    override fun onClickSchoolLifeButton() {
        view.openSchooLifeGridPage(mapSchoolLife)
            analyticsManager.sendPage(AnalyticsPage.PARTNERS_SCHOOL_LIFE)
        AnalyticsUtils.trackMySchoolsSelection(analyticsManager, " vie_etudiante")
    }

    override fun onClickAbroadSchoolButton() {
        view.openAbroadSchoolsPage(mapAbroadDomain)
            analyticsManager.sendPage(AnalyticsPage.PARTNERS_ABROAD_DOMAIN)
        AnalyticsUtils.trackMySchoolsSelection(analyticsManager, " ecoles_a_l_etranger")
    }


}
