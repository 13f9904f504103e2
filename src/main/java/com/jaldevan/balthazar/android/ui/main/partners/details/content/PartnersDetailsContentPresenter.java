/*
 * Shows a sponsor's content and records which kind of content page was viewed. loadData pushes the
 * given text to the attached view at once, keeps the sponsor, and then sends one analytics page
 * named after the sponsor's title. The events list passed in is not read here.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details.content;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.events.EventWithLogo;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import java.util.List;

class PartnersDetailsContentPresenter extends BasePresenter<PartnersDetailsContentMvp.IView> implements PartnersDetailsContentMvp.IPresenter {


    private final IAnalyticsManager analyticsManager;
    /**
     * Last sponsor passed to loadData; read only to report its title.
     */
    private SponsorWithMedias sponsor;

    PartnersDetailsContentPresenter(IContentDatasource contentDatasource,
                                    IAnalyticsManager analyticsManager,
                                    ILoginDatasource loginDatasource) {
        this.analyticsManager = analyticsManager;
    }


    /// PUBLIC METHODS ///////////

    @Override
    public void loadData(SponsorWithMedias sponsor, String content, List<EventWithLogo> eventList, boolean secondaryContent) {
        // view is dereferenced without a check, so loadData must run while a view is attached.
        view.setContent(content);
        this.sponsor = sponsor;
        // The flag picks between the two analytics pages; both pass the sponsor title, so sponsor
        // and sponsor() must be non-null.
        if (!secondaryContent) {
            analyticsManager.sendPage(AnalyticsPage.PARTNER_CONTENT, this.sponsor.sponsor().title());
        }
        else {
            analyticsManager.sendPage(AnalyticsPage.PARTNER_SECONDARY_CONTENT, this.sponsor.sponsor().title());

        }

    }

}
