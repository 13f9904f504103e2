/*
 * Loads one event through the content datasource and turns the result into toolbar and visibility
 * calls on the view. loadEvent wraps this presenter in an EventCallback, which reports back
 * through onGetEventCompleted. A null result shows the error view with an empty toolbar.
 */
package com.jaldevan.balthazar.android.ui.main.events.details;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.core.model.events.EventWithLogo;
import com.jaldevan.balthazar.android.ui.core.contentCallback.EventCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.EventCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

class EventPresenter extends BasePresenter<EventMvp.IView> implements EventMvp.IPresenter, EventCallbackCaller {

    private final IContentDatasource contentDatasource;


    EventPresenter(IContentDatasource contentDatasource) {
        this.contentDatasource = contentDatasource;
    }

    @Override
    public void loadEvent(String eventId) {
        contentDatasource.getEvent(eventId, new EventCallback(this));
    }

    @Override
    public void onGetEventCompleted(EventWithLogo eventWithLogo) {
        // Both branches make one toolbar call and toggle both views, so whichever state was shown
        // before is fully replaced. For example, a null result after an earlier success clears the
        // title and hides the content.
        if (eventWithLogo == null) {
            // No event available
            view.setToolbarInfos(null, null, null, false);
            view.displayErrorView();
            view.hideContentView();
        }
        else {
            Event event = eventWithLogo.event();
            view.setToolbarInfos(event.title(), event.dateStart(), event.dateEnd(), event.entireDays());
            view.hideErrorView();
            view.displayContentView();
        }
    }
}
