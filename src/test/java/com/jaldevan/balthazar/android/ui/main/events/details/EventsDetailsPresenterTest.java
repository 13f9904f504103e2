/*
 * Loads a synced event through the details presenter into a recording view, then drives its two
 * click handlers. After login, sync and storing the business content, loadEvent runs
 * asynchronously, and the test waits for displayEventContent before reading what was recorded.
 * Each click handler's launch call is read right after the click.
 */
package com.jaldevan.balthazar.android.ui.main.events.details;

import android.content.Context;

import com.jaldevan.balthazar.android.RecordingView;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestContent;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * An event's details: its content and address shown, the address opening a map search and the
 * calendar button an agenda entry.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsDetailsPresenterTest {

    @Test
    public void eventDetailsShowContentAndAddress() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        TestContent.storeBusinessContent(context);
        EventsDetailsPresenter presenter = new EventsDetailsPresenter(DatasourceFactory.contentDatasource(context),
                DatasourceFactory.analyticsManager(context), DatasourceFactory.loginDatasource(context));
        RecordingView<EventsDetailsMvp.IView> recorder = RecordingView.of(EventsDetailsMvp.IView.class);
        presenter.attachView(recorder.view);

        presenter.loadEvent("event-fete-science");
        TestBackend.await(() -> recorder.called("displayEventContent"));

        assertTrue(((String) recorder.last("displayEventContent").arg(0)).contains("Ateliers"));
        // The address joins the street line and the postal code with the city by a newline.
        assertEquals("12 rue des Étoiles\n75005 Paris", recorder.last("setAddressText").arg(0));
        // This flavor generates no leads: the calendar replaces registration
        assertTrue(recorder.called("hideRegisterButton") && recorder.called("showAddToCalendarButton"));

        presenter.onAddressClicked();
        String location = (String) recorder.last("launchViewLocationIntent").arg(0);
        // The location string doubles as the failure message, so a mismatch prints it; only the
        // street and city must appear, not an exact format.
        assertTrue(location, location.contains("12 rue des Étoiles") && location.contains("Paris"));

        presenter.onAddToCalendarButtonClicked();
        // The agenda entry takes the event title as its first argument.
        assertEquals("Fête de la science", recorder.last("launchAddToCalendarIntent").arg(0));
    }
}
