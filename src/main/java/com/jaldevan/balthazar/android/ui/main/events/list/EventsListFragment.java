/*
 * Hosts the events list screen: a vertical RecyclerView driven by an EventsListPresenter that is
 * built from the datasource factory. Once the view exists, the presenter loads events and pushes
 * the results back through initCalendar and displayEventList. Month navigation is forwarded to the
 * calendar holder, which is expected at adapter position 0, but only when that row is laid out.
 * onDestroyView releases the presenter's subscription and unbinds the views.
 */
package com.jaldevan.balthazar.android.ui.main.events.list;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.core.model.events.EventWithLogo;
import com.jaldevan.balthazar.android.ui.core.views.recyclerview.ListPaddingDecoration;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.events.details.EventActivity;
import com.jaldevan.balthazar.android.utils.UIUtils;

import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class EventsListFragment extends AbstractMainFragment<EventsListMvp.IPresenter> implements EventsListMvp.IView {
    private static final String CATEGORY_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.events.list.EventsListFragment.categoryId";

    @BindView(R.id.events_list_events_recyclerview)
    RecyclerView eventsRecyclerView;

    private Unbinder unbinder;
    private String categoryId;
    private EventsListAdapter adapter;
    private LinearLayoutManager layoutManager;

    public static EventsListFragment newInstance() {
        final Bundle args = new Bundle();
        final EventsListFragment fragment = new EventsListFragment();
        // The arguments bundle stays empty.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The subscription is released before unbinding, so the presenter stops delivering results
        // to views that are about to be cleared.
        presenter.releaseSubscription();
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected EventsListMvp.IPresenter createPresenter() {
        final Context context = getContext();
        return new EventsListPresenter(DatasourceFactory.contentDatasource(context), DatasourceFactory.analyticsManager(context), DatasourceFactory.loginDatasource(context));
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_events_list, container, false);
        // The returned Unbinder is kept for onDestroyView, which calls it and sets it to null.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
        // Loading starts only after setupRecyclerView, because initCalendar and displayEventList
        // write to the adapter.
        presenter.loadAllEventsForUserWishedDomains();
    }

  /* ********************************************************************************************************************
   *
   *  IEventsListMvpView methods
   *
   **********************************************************************************************************************/

    @Override
    public void initCalendar(final List<Date> datesWithEvents) {
        // The adapter holds the dates for the calendar row.
        adapter.setDateWithEventsList(datesWithEvents);
    }

    @Override
    public void displayEventList(final List<EventWithLogo> events) {
        // A null or empty list is still handed to the adapter, but it skips the auto-scroll below.
        adapter.setItemList(events);
        // Scroll to the first event after displaying the entire list, after a short delay so the items are laid out.
        if (events != null && !events.isEmpty()) {
            // The handler posts to the current thread's looper and waits 300 ms. Any exception
            // inside, such as views unbound before the delay ends, is caught and only logged.
            new Handler().postDelayed(() -> {
                try {
                    // If there's only one event, scroll to the end so we can see it entirely.
                    // Otherwise scroll to the first event, just below the calendar.
                    if (events.size() == 1) {
                        // With one event, a 10000 dp scroll runs the list to its end, where
                        // RecyclerView stops. With several events, position 1 is placed 100 dp
                        // below the top.
                        eventsRecyclerView.smoothScrollBy(0, UIUtils.dpToPx(getContext(), 10000));
                    } else {
                        layoutManager.scrollToPositionWithOffset(1, UIUtils.dpToPx(getContext(), 100));
                    }
                } catch (Exception exception) {
                    // Quietly fail, auto scrolling is not essential.
                    Timber.e("Could not auto scroll to event");
                }
            }, 300);
        }
    }

    @Override
    public void launchEventDetailsScreen(Event event) {
        startActivity(EventActivity.getEventStartingIntent(getContext(), event));
    }

    @Override
    public void setCalendarMonthText(final String month) {
        // findViewHolderForAdapterPosition returns null when position 0 is not laid out, for
        // example after it has scrolled away. The instanceof check then skips the update.
        final RecyclerView.ViewHolder viewHolder = eventsRecyclerView.findViewHolderForAdapterPosition(0);
        if (viewHolder instanceof EventsListCalendarViewHolder) {
            ((EventsListCalendarViewHolder)viewHolder).updateMonth(month);
        }
    }

    @Override
    public void showPreviousMonth() {
        final RecyclerView.ViewHolder viewHolder = eventsRecyclerView.findViewHolderForAdapterPosition(0);
        if (viewHolder instanceof EventsListCalendarViewHolder) {
            ((EventsListCalendarViewHolder)viewHolder).showPreviousMonth();
        }
    }

    @Override
    public void showNextMonth() {
        final RecyclerView.ViewHolder viewHolder = eventsRecyclerView.findViewHolderForAdapterPosition(0);
        if (viewHolder instanceof EventsListCalendarViewHolder) {
            ((EventsListCalendarViewHolder)viewHolder).showNextMonth();
        }
    }

    /* ********************************************************************************************************************
     *
     *  Private methods
     *
     **********************************************************************************************************************/

    private void setupRecyclerView() {
        // The adapter receives the presenter so that its rows can forward clicks and calendar
        // events to it.
        adapter = new EventsListAdapter(presenter);
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        eventsRecyclerView.setLayoutManager(layoutManager);
        eventsRecyclerView.addItemDecoration(new ListPaddingDecoration(getContext(), 5, 5));
        eventsRecyclerView.setAdapter(adapter);
    }
}
