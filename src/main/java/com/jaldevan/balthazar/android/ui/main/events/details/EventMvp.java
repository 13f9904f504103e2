/*
 * Contract for the event screen: the presenter takes an id through loadEvent and answers only
 * through IView, setting the toolbar text and toggling the content and error views.
 */
package com.jaldevan.balthazar.android.ui.main.events.details;

import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.Date;

interface EventMvp {

    interface IView extends Mvp.IView {

        void setToolbarInfos(String title, Date dateStart, Date dateEnd, boolean entireDays);
        void displayContentView();
        void hideContentView();
        void displayErrorView();
        void hideErrorView();

    }


    interface IPresenter extends Mvp.IPresenter<IView> {

        void loadEvent(String eventId);

    }

}
