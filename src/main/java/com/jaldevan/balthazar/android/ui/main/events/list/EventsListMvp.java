package com.jaldevan.balthazar.android.ui.main.events.list;

import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.core.model.events.EventWithLogo;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.Date;
import java.util.List;

/**
 * Contract between the events calendar list and its presenter.
 */
interface EventsListMvp {

    interface IView extends Mvp.IView {

        /**
         * Days that hold at least one event, sorted, for the calendar markers.
         */
        void initCalendar(List<Date> datesWithEvents);

        /**
         * Events of the selected day; null when that day has none.
         */
        void displayEventList(List<EventWithLogo> events);

        void launchEventDetailsScreen(Event event);

        void setCalendarMonthText(String month);

        void showPreviousMonth();

        void showNextMonth();
    }

    interface IPresenter extends GetCategoryMvp.IPresenter<IView> {

        void loadAllEventsForUserWishedDomains();

        void onDateSelected(Date date);

        /**
         * date is the first day of the month now shown by the calendar.
         */
        void onMonthScroll(Date date);

        void onEventClicked(EventWithLogo eventWithLogo);

        void onPreviousMonthButtonClicked();

        void onNextMonthButtonClicked();

        /**
         * Called from onDestroyView so no pending load reaches views that are gone.
         */
        void releaseSubscription();
    }
}
