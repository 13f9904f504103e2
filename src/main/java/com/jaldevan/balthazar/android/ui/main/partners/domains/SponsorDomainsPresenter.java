/*
 * Loads every sponsor off the main thread, groups them by domain and hands the groups to the
 * domain grid view. loadData shows progress, starts the load and sends an analytics page; the
 * result comes back on the main thread, where an empty or failed result shows the error view and a
 * non-empty one is split into the user's wished domains and the other domains. Only domains whose
 * master flag matches the logged user's master status are kept. The two resulting maps stay in
 * fields so onDomainClicked can find a tapped domain's sponsors later. The running load's
 * Disposable is kept so releaseSubscription can stop it.
 */
package com.jaldevan.balthazar.android.ui.main.partners.domains;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.sponsors.Domain;
import com.jaldevan.balthazar.android.core.model.sponsors.DomainWithMedias;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;
import com.jaldevan.balthazar.android.utils.SponsorUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class SponsorDomainsPresenter extends GetCategoryPresenter<SponsorDomainsMvp.IView> implements SponsorDomainsMvp.IPresenter  {



    /**
     * Filled by filterOtherDomains; domains the user did not wish for, each with its sponsors.
     */
    private Map<DomainWithMedias, List<SponsorWithMedias>> mapOtherWishedDomains;
    /**
     * Filled by filterOtherDomains; domains whose id is among the user's wished domains.
     */
    private Map<DomainWithMedias, List<SponsorWithMedias>> mapUserWishedDomains;
    private IAnalyticsManager analyticsManager;
    /**
     * Disposable of the running sponsor load, or null once it has finished or been released.
     */
    private Disposable subscription;

    private final ILoginDatasource loginDatasource;

    /// LIFECYCLE METHODS ///////////

    SponsorDomainsPresenter(IContentDatasource contentDatasource ,ILoginDatasource loginDatasource,IAnalyticsManager analyticsManager) {
        super(contentDatasource);
        this.loginDatasource = loginDatasource;
        this.analyticsManager = analyticsManager;
    }


    /// GetcategoryPresenter METHODS ///////////

    @Override
    protected void onCategoryLoaded(Category category) {

    }


    /// MVP ADAPTER METHODS ///////////

    @Override
    public void onDomainClicked(DomainWithMedias item, int position) {
        // Looks in the wished map first and then the other one; a domain found in neither is
        // ignored.
        List<SponsorWithMedias> sponsorsForDomainList = mapUserWishedDomains.get(item);
        if(sponsorsForDomainList==null){
            sponsorsForDomainList = mapOtherWishedDomains.get(item);
        }
        if(sponsorsForDomainList!=null){
            view.displayPartnersListForDomain(item.domain(), sponsorsForDomainList);
        }
    }


    /// ERROR BUTTON LISTENER METHODS ///////////

    @Override
    public void onErrorButtonClicked() {

    }



    /// PUBLIC METHODS ///////////


    @Override
    public void setCategoryId(String categoryId) {

    }

    @Override
    public void loadData() {
        // Progress is shown before the load starts, so a fast result can replace it straight away.
        view.displayProgressBar();

        loadPartners();
        analyticsManager.sendPage(AnalyticsPage.PARTNER_MORE_DOMAINS);

    }


    /// PRIVATE METHODS ///////////


    private void loadPartners() {

        Observable.create((ObservableEmitter<List<SponsorWithMedias>> emitter) -> {
            // The datasource call runs on an io thread because of subscribeOn; results are
            // delivered on the main thread.
            List<SponsorWithMedias> sponsorsRetrieved = contentDatasource.getSponsortListWithMedias();
            emitter.onNext(sponsorsRetrieved);
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SponsorWithMedias>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so releaseSubscription can cancel this load.
                        subscription = d;
                    }

                    @Override
                    public void onNext(List<SponsorWithMedias> sponsors) {
                        onDataRetrievedInternal(sponsors);
                    }

                    @Override
                    public void onError(Throwable e) {
                        releaseSubscription();
                        // A failure is passed on as null, which shows the error view just like an
                        // empty list.
                        onDataRetrievedInternal(null);
                    }

                    @Override
                    public void onComplete() {
                        releaseSubscription();
                    }
                });


    }

    private void onDataRetrievedInternal(List<SponsorWithMedias> listSponosors) {
        // The view may have been detached while the load ran; the result is then dropped.
        if(view == null) {
            return;
        }
        if(listSponosors==null||listSponosors.isEmpty()){
            view.displayErrorView();

        }
        else {
            // Must run before setDomainsList because it fills both map fields that are passed on.
            filterOtherDomains(listSponosors);
            view.setDomainsList(mapUserWishedDomains, mapOtherWishedDomains);
            view.displayContentList();
        }

    }

    private Map<DomainWithMedias, List<SponsorWithMedias>> filterOtherDomains(List<SponsorWithMedias> listSponosorsToFilter) {

        // The logged user's wished domain ids decide which map each domain goes into.
        Set<String> userWishedDomains = getUserWishedDomains(loginDatasource.getLoggedUser());
        boolean isUserInMaster = SponsorUtils.isUserInMaster(loginDatasource);

        Map<DomainWithMedias, List<SponsorWithMedias>> otherWishedDomains = new HashMap<>();
        Map<DomainWithMedias, List<SponsorWithMedias>> tempUserWishedDomains = new HashMap<>();

        for (SponsorWithMedias sponsorWithMedias : listSponosorsToFilter) {
            // Sponsors without data or without domains add nothing.
            if (sponsorWithMedias.sponsor() == null || sponsorWithMedias.sponsor().domains() == null) {
                continue;
            }
            for (Domain domain : sponsorWithMedias.sponsor().domains()) {

                // Keeps a domain only when its master flag matches the user's status: a master
                // user sees only master domains, any other user only the rest.
                if((isUserInMaster && domain.isForMaster())||(!isUserInMaster && !domain.isForMaster())){

                    DomainWithMedias domainWithMedias;
                    // The domain's image media is fetched only when the domain names an image.
                    if (domain.image() != null) {
                        domainWithMedias = DomainWithMedias.create(domain, contentDatasource.getMedia(domain.image()));
                    } else {
                        domainWithMedias = DomainWithMedias.create(domain, null);
                    }
                    // A sponsor is added under every domain it lists; two sponsors share one entry
                    // only if their DomainWithMedias keys compare equal. Example: A with wished d1
                    // and d2, B with d2 gives wished {d1:[A]} and other {d2:[A,B]}.
                    if (userWishedDomains.contains(domain.id())) {
                        if (!tempUserWishedDomains.containsKey(domainWithMedias)) {
                            tempUserWishedDomains.put(domainWithMedias, new ArrayList<>());
                        }
                        tempUserWishedDomains.get(domainWithMedias).add(sponsorWithMedias);
                    } else {
                        if (!otherWishedDomains.containsKey(domainWithMedias)) {
                            otherWishedDomains.put(domainWithMedias, new ArrayList<>());
                        }
                        otherWishedDomains.get(domainWithMedias).add(sponsorWithMedias);
                    }
                }
            }
        }

        // Both fields are replaced together, so a reload never mixes old and new groups.
        mapOtherWishedDomains = otherWishedDomains;
        mapUserWishedDomains = tempUserWishedDomains;
        return tempUserWishedDomains;
    }


    @Override
    public void releaseSubscription() {
        // Disposing only an active subscription lets this run from both onError and onComplete,
        // and again later, without harm.
        if(subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
    }

}
