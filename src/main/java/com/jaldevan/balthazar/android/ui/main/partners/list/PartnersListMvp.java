/*
 * Contract between the partners list fragment and its presenter. The view side renders the
 * loading, content and error states and opens screens, and the presenter side takes lifecycle and
 * user events. Both sides extend the shared MVP, domain-list and sponsor-grid contracts, so
 * implementations must also answer the methods those declare.
 */
package com.jaldevan.balthazar.android.ui.main.partners.list;

import com.jaldevan.balthazar.android.core.model.sponsors.Domain;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.main.domains.DomainsListMvp;

import java.util.List;

interface PartnersListMvp {

    interface IView extends Mvp.IView, DomainsListMvp, SponsorGridMvp.IView {
        void setupToolbar(String categoryName, boolean backButtonIsDisplayed);

        void displayProgressBar();

        void displayContentList();

        void displayErrorView();

        void openProfilingScreen();

        /**
         * In domain mode listItems holds only sponsor rows, which the fragment's tablet code
         * relies on when it opens row 0.
         */
        void setSponsorsListForDomain(List<Object> listItems, Domain domain);

        void onDomainTagClicked(Domain domain, int index);

        void openMoreDomainsScreen();
    }

    interface IPresenter extends Mvp.IPresenter<IView>, DomainsListMvp.IPresenter, SponsorGridMvp.IPresenter {
        void setCategoryId(String categoryId);
        void loadData();
        void loadSponsorsForDomain(Domain domain, List<SponsorWithMedias> sponsors);

        @Override
        void onDomainClicked(Domain domain, int positionIndex);

        void onErrorButtonClicked();

        void onMenuMoreClicked();

        void releaseSubscription();
    }
}
