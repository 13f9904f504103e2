/*
 * Contract between the partner content screen and its presenter: the screen hands the sponsor, the
 * content text, the events and a secondary-content flag to loadData, and the presenter pushes the
 * text back through setContent.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details.content;

import com.jaldevan.balthazar.android.core.model.events.EventWithLogo;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.ui.ads.ISponsorFormRedirectView;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

interface PartnersDetailsContentMvp {

    interface IView extends Mvp.IView,  ISponsorFormRedirectView {

        void setContent(String content);

    }


    interface IPresenter extends Mvp.IPresenter<IView> {

        /**
         * isSecondaryContent selects which analytics page is reported for this content.
         */
        void loadData(SponsorWithMedias sponsorWithMedias, String content, List<EventWithLogo> events, boolean isSecondaryContent);

    }




}
