package com.jaldevan.balthazar.android.ui.main.partners.list.contacted;

import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.main.partners.list.SponsorGridMvp;

import java.util.List;

/**
 * Contract between the contacted sponsors list and its presenter; a click on a sponsor goes
 * through the sponsor grid contract.
 */
public interface SponsorsContactedMvp {

    interface IView extends Mvp.IView, SponsorGridMvp.IView {

        void displayContentList();

        void displayProgressBar();

        /**
         * Shown when no sponsor was contacted, or when loading failed.
         */
        void displayEmptyList();

        void displayContent(List<SponsorContactedItem> items);
    }

    interface IPresenter extends GetCategoryMvp.IPresenter<IView>, SponsorGridMvp.IPresenter {

        void loadSponsors();

        void releaseSubscription();
    }
}
