package com.jaldevan.balthazar.android.core.utils.comparators;

import com.jaldevan.balthazar.android.core.model.events.EventWithLogo;

import java.util.Comparator;

/**
 * Orders events by start date, soonest first; events starting together are ordered by end date,
 * an event with no end date first.
 */
public class EventDateComparator implements Comparator<EventWithLogo> {

    @Override
    public int compare(EventWithLogo e1, EventWithLogo e2) {
        int byStart = e1.event().dateStart().compareTo(e2.event().dateStart());
        if (byStart != 0) {
            return byStart;
        }
        if (e1.event().dateEnd() == null || e2.event().dateEnd() == null) {
            return e1.event().dateEnd() == e2.event().dateEnd() ? 0 : (e1.event().dateEnd() == null ? -1 : 1);
        }
        return e1.event().dateEnd().compareTo(e2.event().dateEnd());
    }
}
