/*
 * Loads every event on an IO thread, then on the main thread sorts them by start date, files each
 * one under every calendar day it spans, gives the view the sorted list of days that have events,
 * and shows today's events. The day-to-events map is the state later calls rely on: onDateSelected
 * reads it, so date selection shows nothing until a load has completed. The subscription field
 * holds the running load so releaseSubscription can cancel it. Month navigation, month scrolling
 * and event clicks are passed straight to the view.
 */
package com.jaldevan.balthazar.android.ui.main.events.list;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.core.model.events.EventWithLogo;
import com.jaldevan.balthazar.android.core.model.sponsors.Domain;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorId;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithLogo;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;
import com.jaldevan.balthazar.android.utils.FormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.LocalDate;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presents the list of events
 */
class EventsListPresenter extends GetCategoryPresenter<EventsListMvp.IView> implements EventsListMvp.IPresenter {

    /**
     * Supplies the logged user whose wished domains decide which sponsor ids are collected.
     */
    private final ILoginDatasource loginDataSource;

    /**
     * Day-to-events map, null until the first successful load and replaced as a whole on each
     * load; each day's list keeps start-date order because the list is sorted before it is
     * grouped.
     */
    private Map<LocalDate, List<EventWithLogo>>             sortedEvents;
    private Subscription                                    subscription;

    EventsListPresenter(IContentDatasource contentDatasource, IAnalyticsManager analyticsManager, ILoginDatasource loginDataSource) {
        super(contentDatasource);
        this.loginDataSource = loginDataSource;
    }

    @Override
    public void loadAllEventsForUserWishedDomains(){
        // getEventsList runs on Schedulers.io() and results are delivered on the Android main
        // thread, so every view call made from the subscriber happens on the UI thread; the source
        // emits one list and then completes.
        subscription = Observable.create(new Observable.OnSubscribe<List<EventWithLogo>>() {

            @Override
            public void call(final Subscriber<? super List<EventWithLogo>> subscriber) {
                subscriber.onNext(contentDatasource.getEventsList());
                subscriber.onCompleted();
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<List<EventWithLogo>>() {

            @Override
            public void onCompleted() {
                // onCompleted follows onNext, so the subscription is released only after the list
                // has been shown.
                releaseSubscription();
            }

            @Override
            public void onError(Throwable e) {
                // Passing null makes onGetCategoryEventChildrenCompleted do nothing, so the map
                // and view from any earlier load are left as they were.
                releaseSubscription();
                onGetCategoryEventChildrenCompleted(null);
            }

            @Override
            public void onNext(final List<EventWithLogo> allEvents) {
                onGetCategoryEventChildrenCompleted(allEvents);
            }
        });
    }

    @NonNull
    private Set<SponsorId> getSponsorIdsForUserWishedDomains(){
        List<SponsorWithLogo> sponsorsWithLogo = contentDatasource.getSponsortList();
        Set<String> sponsorIdsForUserWishedDomains = getUserWishedDomains(loginDataSource.getLoggedUser());
        Set<SponsorId> result = new HashSet<>();
        for(SponsorWithLogo sponsorWithLogo : sponsorsWithLogo){
            if(sponsorWithLogo.sponsor() != null && sponsorWithLogo.sponsor().domains() != null) {
                for (Domain domain: sponsorWithLogo.sponsor().domains()) {
                    if(sponsorIdsForUserWishedDomains.contains(domain.id())){
                        result.add(sponsorWithLogo.sponsor().sponsorId());
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Null input does nothing; otherwise the given list is sorted in place before grouping.
     */
    private void onGetCategoryEventChildrenCompleted(List<EventWithLogo> allEvents){

        if(allEvents != null) {
            // Null start dates compare equal to each other and after any dated event, so [no date,
            // Mar 3, Mar 1] becomes [Mar 1, Mar 3, no date]; Collections.sort is stable, so events
            // on the same date keep the datasource order.
            Collections.sort(allEvents, new Comparator<EventWithLogo>() {
                @Override
                public int compare(EventWithLogo e1, EventWithLogo e2) {
                    Date date1 = e1.event().dateStart();
                    Date date2 = e2.event().dateStart();

                    // Events without a start date go last
                    if (date1 == null) {
                        return date2 != null ? 1 : 0;
                    } else if (date2 == null) {
                        return -1;
                    } else {
                        return date1.compareTo(date2);
                    }
                }
            });

            createSortedEventMap(allEvents);

            // HashMap keys come back in no set order, so the days are converted to Date (midnight
            // in the default time zone) and sorted before the calendar receives them.
            Set<LocalDate> dateKeys = sortedEvents.keySet();
            List<Date> dates = new ArrayList<>(dateKeys.size());
            for (LocalDate dateKey : dateKeys) {
                dates.add(dateKey.toDate());
            }
            Collections.sort(dates);
            view.initCalendar(dates);

            // Get today's events list
            onDateSelected(new Date());
        }
    }


    @Override
    protected void onCategoryLoaded(Category category) {

    }

    @Override
    public void onDateSelected(Date date){
        // Converting with the default time zone gives the same key form that createSortedEventMap
        // stores; a day with no events yields null from the map, which is passed on to
        // displayEventList as is.
        LocalDate day = LocalDate.fromDateFields(date);
        if (sortedEvents != null && view != null) {
            view.displayEventList(sortedEvents.get(day));
        }
    }

    @Override
    public void onMonthScroll(Date date){
        // Only the header text changes; the displayed month itself moves through showPreviousMonth
        // and showNextMonth.
        view.setCalendarMonthText(FormatUtils.formatMonthDate(date));
    }

    @Override
    public void onEventClicked(EventWithLogo eventWithLogo) {
        view.launchEventDetailsScreen(eventWithLogo.event());
    }

    @Override
    public void onPreviousMonthButtonClicked() {
        view.showPreviousMonth();
    }

    @Override
    public void onNextMonthButtonClicked() {
        view.showNextMonth();
    }

    /**
     * Each event with a start date is stored under its start day, every day strictly between, and
     * its end day; an event from Mar 1 to Mar 3 is stored under Mar 1, Mar 2 and Mar 3. Events
     * without a start date are never stored, so no day shows them.
     */
    private void createSortedEventMap(List<EventWithLogo> events){
        int nbEvents = events.size();
        sortedEvents = new HashMap<>();
        if (nbEvents > 0) {
            for (int i=0; i<nbEvents; i++) {
                EventWithLogo evtWithLogo = events.get(i);
                Event event = evtWithLogo.event();
                Date date = event.dateStart();
                if (date != null) {
                    LocalDate startDate = new LocalDate(date);
                    LocalDate endDate = event.dateEnd() != null ? new LocalDate(event.dateEnd()) : startDate;
                    // Add event to first day
                    addValueToMapList(sortedEvents, startDate, evtWithLogo);
                    // When the end day is not after the start day, the event appears only under
                    // its start day.
                    if (endDate.isAfter(startDate)) {
                        LocalDate nextDate = startDate.plusDays(1);
                        while (endDate.isAfter(nextDate)) {
                            addValueToMapList(sortedEvents, nextDate, evtWithLogo);
                            nextDate = nextDate.plusDays(1);
                        }
                        // Add the last day separately
                        addValueToMapList(sortedEvents, endDate, evtWithLogo);
                    }
                }
            }
        }
    }

    @Override
    public void releaseSubscription() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * Creates each key's list on first use and skips a value already present (by equals), so an
     * event never appears twice under the same day; contains is a linear scan of that day's list.
     */
    private static <K,V> void addValueToMapList(Map<K, List<V>> map, K key, V value) {
        List<V> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        if (!list.contains(value)) {
            list.add(value);
        }
    }

}
