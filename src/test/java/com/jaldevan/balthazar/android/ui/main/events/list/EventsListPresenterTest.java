/*
 * Covers the events list in two ways: the first test drives the presenter with a recording view,
 * and the second opens the main activity and clicks through the real bottom bar and calendar. In
 * the first, loading records initCalendar with the marked dates and a list for today, then
 * selecting a date and clicking the listed event are checked through the recorded calls. In the
 * second, layout is run by hand inside each wait loop so the recycler binds its rows before it is
 * queried. The row's image is then checked for a bitmap.
 */
package com.jaldevan.balthazar.android.ui.main.events.list;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.RecordingView;
import com.jaldevan.balthazar.android.ShadowEventBus;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestContent;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.events.EventWithLogo;
import com.jaldevan.balthazar.android.ui.core.views.bottombar.BottomBar;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.main.MainScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The events calendar: a two-day event marks both its days, selecting one of them lists it, and
 * clicking it opens its details; in the agenda tab, the listed event's row shows its stored logo.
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
        // Three marked dates are expected from the stored business content.
        assertEquals(3, days.size());
        // Today has no event
        assertNull(recorder.last("displayEventList").arg(0));

        // The second marked date is expected to list exactly the science festival event.
        presenter.onDateSelected(days.get(1));
        List<EventWithLogo> events = (List<EventWithLogo>) recorder.last("displayEventList").arg(0);
        assertEquals(1, events.size());
        assertEquals("event-fete-science", events.get(0).event().id());

        presenter.onEventClicked(events.get(0));
        // Clicking passes the event itself, not the wrapper that carries its logo, to the details
        // launch.
        assertEquals(events.get(0).event(), recorder.last("launchEventDetailsScreen").arg(0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = ShadowEventBus.class, instrumentedPackages = "org.greenrobot.eventbus")
    public void agendaRowShowsTheEventLogo() {
        Context context = RuntimeEnvironment.getApplication();
        MainScreens.loginProfiledMember(context);
        TestContent.storeBusinessContent(context);
        TestContent.syncStaticContent(context);
        MainActivity activity = MainScreens.openSynchronized(context);
        BottomBar bottomBar = activity.findViewById(R.id.mainscreen_bottombar);
        // The fourth bottom bar entry opens the agenda that the test then waits on.
        bottomBar.getChildAt(3).performClick();
        // Polls with a layout pass each time until the recycler exists and its first position has
        // a bound holder; until the tab switch is done the view can be missing, hence the null
        // check.
        TestBackend.await(() -> {
            MainScreens.layout(activity.getWindow().getDecorView());
            RecyclerView shown = activity.findViewById(R.id.events_list_events_recyclerview);
            return shown != null && shown.findViewHolderForAdapterPosition(0) != null;
        });
        RecyclerView list = activity.findViewById(R.id.events_list_events_recyclerview);

        // The user taps the day of the science festival in the calendar.
        ((EventsListCalendarViewHolder) list.findViewHolderForAdapterPosition(0))
                .onDayClick(new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(20)));
        // After the click the list changes, so the wait lays out the list again until position 1,
        // the first event row, is bound.
        TestBackend.await(() -> {
            MainScreens.layout(list);
            return list.findViewHolderForAdapterPosition(1) != null;
        });
        ImageView logo = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_events_list_logo_imageview);
        // The cast fails if the image holds anything but a bitmap drawable, so this also checks
        // that the logo was set as a bitmap.
        assertNotNull(((BitmapDrawable) logo.getDrawable()).getBitmap());
    }
}
