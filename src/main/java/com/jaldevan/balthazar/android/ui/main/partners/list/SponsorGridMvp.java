/*
 * Contract for the sponsor grid. Rows report a click to the presenter with the sponsor and its
 * position, and the view opens the details screen for a sponsor.
 */
package com.jaldevan.balthazar.android.ui.main.partners.list;

import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;

public interface SponsorGridMvp {
    interface IView{
        void launchPartnerDetailsScreen(Sponsor sponsor, int position);
    }

    interface IPresenter{
        void onPartnerClicked(SponsorWithMedias sponsor, int position);
    }
}
