package com.jaldevan.balthazar.android.ui.main.events.list;

import android.content.Context;

import com.jaldevan.balthazar.android.RecordingView;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestContent;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.events.EventWithLogo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The events calendar: a two-day event marks both its days, selecting one of them lists it, and
 * clicking it opens its details.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsListPresenterTest {

    @Test
    @SuppressWarnings("unchecked")
    public void calendarMarksEventDaysAndListsTheSelectedDay() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        TestContent.storeBusinessContent(context);
        EventsListPresenter presenter = new EventsListPresenter(DatasourceFactory.contentDatasource(context),
                DatasourceFactory.analyticsManager(context), DatasourceFactory.loginDatasource(context));
        RecordingView<EventsListMvp.IView> recorder = RecordingView.of(EventsListMvp.IView.class);
        presenter.attachView(recorder.view);

        presenter.loadAllEventsForUserWishedDomains();
        TestBackend.await(() -> recorder.called("initCalendar"));

        List<Date> days = (List<Date>) recorder.last("initCalendar").arg(0);
        assertEquals(3, days.size());
        // Today has no event
        assertNull(recorder.last("displayEventList").arg(0));

        presenter.onDateSelected(days.get(1));
        List<EventWithLogo> events = (List<EventWithLogo>) recorder.last("displayEventList").arg(0);
        assertEquals(1, events.size());
        assertEquals("event-fete-science", events.get(0).event().id());

        presenter.onEventClicked(events.get(0));
        assertEquals(events.get(0).event(), recorder.last("launchEventDetailsScreen").arg(0));
    }
}
