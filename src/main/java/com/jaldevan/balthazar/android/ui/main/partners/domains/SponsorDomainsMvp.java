/*
 * Contract for the domain grid: the view shows progress, content or error states and receives the
 * grouped domains, while the presenter loads data, handles domain taps from grid items and
 * releases its background subscription.
 */
package com.jaldevan.balthazar.android.ui.main.partners.domains;

import com.jaldevan.balthazar.android.core.model.sponsors.Domain;
import com.jaldevan.balthazar.android.core.model.sponsors.DomainWithMedias;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;
import java.util.Map;

interface SponsorDomainsMvp {

    interface IView extends Mvp.IView {
        void setupToolbar(String categoryTitle, boolean forapp);
        void displayErrorView();
        void displayProgressBar();
        void displayContentList();

        /**
         * The first map holds domains the user wished for and the second all other domains, each
         * keyed to the sponsors offering it.
         */
        void setDomainsList(Map<DomainWithMedias, List<SponsorWithMedias>> mapUserWishedDomains, Map<DomainWithMedias, List<SponsorWithMedias>> mapOtherWishedDomains);

        void displayPartnersListForDomain(Domain domain, List<SponsorWithMedias> listSponsors);
    }


    interface IPresenter extends Mvp.IPresenter<SponsorDomainsMvp.IView> {
        void setCategoryId(String categoryId);
        void loadData();
        void onErrorButtonClicked();
        /**
         * Called from grid items; position is the item's index when it was bound.
         */
        void onDomainClicked(DomainWithMedias item, int position);

        /**
         * Disposes any running load so no result is delivered afterwards.
         */
        void releaseSubscription();

    }

}
